package com.landarix.hnxy.data.model

import com.landarix.hnxy.data.base.ReqBaseBean

/**
 * Paging starts at pageIndex 1; every filter and sort defaults to null and stays unset unless a
 * caller assigns it.
 */
data class RequestListGoods(
    //当前页
    var pageIndex: Int =1,
    // 每页条数
    var pageSize: Int = PAGE_SIZE,
    //销量排序
    var salesSort: Int?=null,
    //价格排序
    var priceSort: Int?=null,
    //属性筛选
    var sorts: Sort?=null,
    //最低价
    var minValue: Int?=null,
    //最高价
    var maxValue: Int?=null,
    // 商品分类
    var goodsParentType: Int?=null,
    // 商品标签
    var goodsType: Int?=null,
    // 关键字（搜索）
    var keyword: String?=null
) : ReqBaseBean()
