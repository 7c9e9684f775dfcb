package com.landarix.hnxy.data.base

/**
 * One page of a list answer: the items of page pageIndex (pageSize a page) out of total.
 */
data class PagerResponse<T>(
    var items: List<T> = arrayListOf(),
    var pageIndex: Int = 1,
    var pageSize: Int = 10,
    var total: Int = 0
) {
    fun isEmpty() = items.isEmpty()

    fun hasMore() = pageIndex * pageSize < total
}
