package com.landarix.hnxy.util

import android.graphics.Typeface
import me.hgj.jetpackmvvm.base.Ktx

/** The title font, loaded once from assets. */
object FontCache {
    val typeface: Typeface? by lazy { Typeface.createFromAsset(Ktx.app.assets, "fonts/YouSheBiaoTiHei-2.ttf") }
}
