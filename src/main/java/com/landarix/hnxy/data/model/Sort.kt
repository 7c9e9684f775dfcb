package com.landarix.hnxy.data.model

/**
 * An attribute filter of the goods list.
 */
data class Sort(var name: String? = null, var value: String? = null)
