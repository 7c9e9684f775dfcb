/*
 * Holds URLs, an image, a title and a description; only rootUrl and otherId are nullable.
 */
package com.landarix.hnxy.data.model

data class GiveData(
    var rootUrl: String?,
    var otherId: String?,
    var giveUrl: String,
    var imageUrl: String,
    var title: String,
    var description: String
)
