/*
 * Lets a list item report its own view type so an adapter can pick a layout.
 */
package com.dalsara.esender.adapter;

/*
 * 多种布局item的接口
 * **/
public interface MultipleItem {
    int getItemViewType();
}
