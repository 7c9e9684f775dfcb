/*
 * Pairs a key with a mutable list of DialogSpecsValue entries, which holders can modify.
 */
package com.landarix.hnxy.data.model

data class ShowSku(val key: String,val valueList: MutableList<DialogSpecsValue>)
