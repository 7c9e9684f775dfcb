/*
 * Holds a goods category whose secondLevels list nests further categories of the same type.
 */
package com.landarix.hnxy.data.model

data class GoodsClassify(
    var id:Int,
    var icon:String,
    var level:Int,
    var sort:Int,
    var parentId:String,
    var typeName:String,
    var secondLevels:List<GoodsClassify> = emptyList()
)
