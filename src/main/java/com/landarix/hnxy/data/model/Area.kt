package com.landarix.hnxy.data.model

/**
 * The city/area table and its version.
 */
data class Area(var areas: List<AreaData>? = null, var version: Int? = null)
