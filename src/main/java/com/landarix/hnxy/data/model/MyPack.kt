/*
 * Paged pack request body whose pageIndex starts at 1 and whose pageSize defaults to PAGE_SIZE.
 */
package com.landarix.hnxy.data.model

import com.landarix.hnxy.data.base.ReqBaseBean

data class MyPack(
    var status: Int?,
    var packType: Int,
    var pageIndex: Int =1,
    var pageSize: Int = PAGE_SIZE
): ReqBaseBean()
