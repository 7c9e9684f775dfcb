package com.landarix.hnxy.data.model

/**
 * One entry of the area table (province, city or district, with its children); status marks it as chosen.
 */
data class AreaData(var name: String? = null, var status: Boolean = false, var code: String? = null, var children: List<AreaData>? = null)
