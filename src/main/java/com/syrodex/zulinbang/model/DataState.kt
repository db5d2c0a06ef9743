package com.syrodex.zulinbang.model

/**
 * Refresh and load-more each get their own success and failure states, separate from the generic
 * ones.
 */
enum class DataState(val state: Int) {
    DATA_LOADING_FRESH(0), //数据加载中---refresh
    DATA_LOADING_MORE(1), //数据加载中---loadmore
    DATA_SUCCESS(2), //数据加载完毕
    DATA_FAILED(3),//数据加载失败
    DATA_LOADING_FRESH_SUCCESS(4), //刷新成功
    DATA_LOADING_FRESH_FAILED(5), //刷新失败
    DATA_LOADING_MORE_SUCCESS(6), //加载更多成功
    DATA_LOADING_MORE_FAILED(7), //加载更多失败
    DATA_END(8), //加载没有更多数据
    DATA_EMPTY(9), //数据空
    DATA_NET_ERROR(10) //网络链接失败
}
