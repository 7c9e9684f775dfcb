package com.landarix.hnxy.util.sku

import com.landarix.hnxy.data.model.DialogSpecsValue
import com.landarix.hnxy.data.model.ShowSku
import com.landarix.hnxy.data.model.Sku

/** Turns a goods' skus into spec rows; a sku's skuTitle names its specs, e.g. "颜色:红色;尺码:L". */
class Calculator {
    private var skus: List<Sku> = emptyList()
    private val chosen = HashMap<String, String>()

    /** The spec rows, with the first sku's values selected, and that sku. */
    fun fillSpecList(skus: List<Sku>): Pair<List<ShowSku>, Sku?> {
        this.skus = skus
        val first = skus.firstOrNull()
        chosen.clear()
        first?.let { chosen.putAll(specs(it)) }
        val rows = LinkedHashMap<String, MutableList<DialogSpecsValue>>()
        for (sku in skus) for ((key, value) in specs(sku)) {
            val values = rows.getOrPut(key) { mutableListOf() }
            if (values.none { it.value == value }) values += DialogSpecsValue(isSelect = sku === first, value = value, img = sku.skuImg)
        }
        return rows.map { ShowSku(it.key, it.value) } to first
    }

    /** Records the chosen value of a spec; the sku with every chosen value, or null. */
    fun select(key: String, value: String): Sku? {
        chosen[key] = value
        return skus.firstOrNull { specs(it).all { (k, v) -> chosen[k] == v } }
    }

    fun release() {
        skus = emptyList()
    }

    private fun specs(sku: Sku) = sku.skuTitle.orEmpty().split(';', '；').filter { it.isNotBlank() }.map {
        val part = it.split(':', '：', limit = 2)
        if (part.size == 2) part[0].trim() to part[1].trim() else "规格" to it.trim()
    }
}
