package com.landarix.hnxy.data.model

/**
 * RequestListGoods.pageSize defaults to its own literal 10, so changing this leaves that default
 * unchanged.
 */
const val PAGE_SIZE=10
