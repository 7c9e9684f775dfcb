/*
 * A box category: its name and an id that may be null.
 */
package com.landarix.hnxy.data.model

data class BoxClassify(var id: String?, var name: String)
