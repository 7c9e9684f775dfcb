/*
 * One step of a shipment trace: a time and its description.
 */
package com.landarix.hnxy.data.model

data class LogisticsProcess(
    var time:String,
    var context:String
)
