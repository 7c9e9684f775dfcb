/*
 * Pairs a last-time string with a mutable list of box-open entries.
 */
package com.landarix.hnxy.data.model

data class BoxOpenRecord(
    var lastTime:String,
    var boxOpens:MutableList<BoxOpenRecordContent>
)
