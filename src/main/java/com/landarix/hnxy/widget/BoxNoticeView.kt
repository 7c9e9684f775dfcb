package com.landarix.hnxy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.landarix.hnxy.data.model.BoxOpenRecordContent

/** The latest box openings, one line at a time. */
class BoxNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var records: List<BoxOpenRecordContent> = emptyList()
    private var index = 0
    private var running = false
    private val next = object : Runnable {
        override fun run() {
            if (records.isEmpty()) return
            val record = records[index++ % records.size]
            text = "${record.userName} 开出了 ${record.goodsName}"
            translationY = height / 2f
            animate().translationY(0f).setDuration(300)
            postDelayed(this, 3000)
        }
    }

    fun setDatas(list: List<BoxOpenRecordContent>) {
        records = list
        index = 0
    }

    /** Starts the ticker unless it is running. */
    fun startIfIdle() {
        if (running) return
        running = true
        post(next)
    }

    fun cancelAnimations() {
        running = false
        removeCallbacks(next)
        animate().cancel()
    }
}
