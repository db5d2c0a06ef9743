/*
 * Base row holder that, during construction, stores the row view and hands it to findView;
 * initData later fills the row for a given position.
 */
package com.dalsara.esender.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mItemView: View? = null

    init
    {
        setItemView(itemView)
        findView(itemView)
    }

    fun getItemView(): View? {
        return mItemView
    }

    fun setItemView(itemView: View) {
        mItemView = itemView
    }

    abstract fun findView(itemView: View)

    abstract fun initData(position: Int)

}
