// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener
// (com.scwang.smartrefresh.layout.listener, not served): refresh and load-more in one listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener extends OnRefreshListener {

    void onLoadmore(RefreshLayout refreshLayout);
}
