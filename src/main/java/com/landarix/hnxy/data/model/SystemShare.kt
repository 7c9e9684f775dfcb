package com.landarix.hnxy.data.model

/**
 * What a share shows: title, text, picture and link.
 */
data class SystemShare(var title: String? = null, var content: String? = null, var img: String? = null, var url: String? = null)
