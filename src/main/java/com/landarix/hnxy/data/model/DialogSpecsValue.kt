/*
 * Mutable holder for a dialog option's text, optional image and selection flags.
 */
package com.landarix.hnxy.data.model

data class DialogSpecsValue(
    var isCanSelect: Boolean = true,
    var isSelect: Boolean = false,
    var value: String = "",
    var img: String? = null,
)
