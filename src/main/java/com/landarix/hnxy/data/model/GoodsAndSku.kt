/*
 * Pairs a product with one of its SKUs; either may be null.
 */
package com.landarix.hnxy.data.model

data class GoodsAndSku constructor(
        var goods: Goods? = null,
        var sku: GoodsSku? = null
)
