/*
 * Holds a nullable key/value pair; hidden and label default to null when omitted.
 */
package com.landarix.hnxy.data.model

data class QiyuData  constructor(
    var key: String?,
    var value: String?,
    var hidden: Boolean? = null,
    var label: String? = null
)
