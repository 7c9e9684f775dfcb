/*
 * Holds one notice's id, titles, content, read flag, publisher and release time as mutable values.
 */
package com.landarix.hnxy.data.model

/**
 * All properties are var, so equals and hashCode change whenever a field is reassigned.
 */
data class Notice(var id: Int,
                  var title: String,
                  var titleList: String,
                  var noticeContent: String,
                  var readed: Boolean,
                  var publisher: String,
                  var releaseTime: String) {
}
