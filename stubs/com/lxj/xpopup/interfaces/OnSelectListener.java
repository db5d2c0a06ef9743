// Stand-in for XPopup 1.x's OnSelectListener (com.lxj.xpopup.interfaces, not served): the item
// chosen in a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {

    void onSelect(int position, String text);
}
