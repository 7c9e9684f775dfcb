/*
 * A TextView that sets a bundled title typeface in each of its three constructors. It takes the
 * shared FontCache.typeface when that is non-null, and otherwise loads the font file from the
 * application-wide MphApplcation.instance assets rather than from the passed context.
 */
package com.landarix.hnxy.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.util.FontCache

class YouSheTextView : TextView {

    lateinit var  mTypeFont:Typeface

    constructor(context: Context):super(context) {
        // When the cache is null, each new view creates its own Typeface from the asset file, and
        // nothing here stores it back into FontCache.
        mTypeFont = FontCache.typeface
            ?: Typeface.createFromAsset(
                MphApplcation.instance.assets,
                "fonts/YouSheBiaoTiHei-2.ttf"
            )
        typeface = mTypeFont
    }

    constructor(context: Context,attrs:AttributeSet):super(context,attrs) {
        mTypeFont = FontCache.typeface
            ?: Typeface.createFromAsset(
                MphApplcation.instance.assets,
                "fonts/YouSheBiaoTiHei-2.ttf"
            )
        typeface = mTypeFont
    }

    constructor(context: Context,attrs: AttributeSet, defStyleAttr:Int):super(context,attrs,defStyleAttr) {
        mTypeFont = FontCache.typeface
            ?: Typeface.createFromAsset(
                MphApplcation.instance.assets,
                "fonts/YouSheBiaoTiHei-2.ttf"
            )
        typeface = mTypeFont
    }

}
