package com.landarix.hnxy.data.model

/**
 * The page size of the list requests.
 */
const val PAGE_SIZE=10
