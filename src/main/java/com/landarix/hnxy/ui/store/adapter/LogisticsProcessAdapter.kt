/*
 * Shows logistics tracking steps and makes URLs and phone numbers in each step's text clickable.
 * Each bind wraps the text in a SpannableStringBuilder and scans it first with a URL pattern, then
 * with a phone pattern. It puts a UrlClickSpan or PhoneClickSpan over each match and sets the
 * result on tvContent. A shared LinkClickMovementMethod lets the spans receive touches. The row at
 * position 0 uses the main colour and every other row the hint colour.
 */
package com.landarix.hnxy.ui.store.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.LogisticsProcess
import com.landarix.hnxy.databinding.ItemLogisticsProcessBinding
import com.landarix.hnxy.utils.LinkClickMovementMethod
import com.landarix.hnxy.utils.PhoneClickSpan
import com.landarix.hnxy.utils.UrlClickSpan
import java.util.regex.Pattern

class LogisticsProcessAdapter : BaseQuickAdapter<LogisticsProcess, BaseDataBindingHolder<ItemLogisticsProcessBinding>>(R.layout.item_logistics_process) {
    /**
     * A single movement method is created on first bind and reused by every row, so none is
     * allocated per bind.
     */
    private val movementMethodLazy = lazy {
        LinkClickMovementMethod()
    }
    override fun convert(holder: BaseDataBindingHolder<ItemLogisticsProcessBinding>, item: LogisticsProcess) {
        holder.dataBinding?.apply {
            this.item = item

            tvContent.apply {
                // A TextView needs a movement method before clickable spans can receive taps;
                // without one the spans only render.
                movementMethod = movementMethodLazy.value
                val content = item.context
                val spannableString =
                    if (!TextUtils.isEmpty(content)) {
                        val span = SpannableStringBuilder(content)
                        try {
                            // Matches a scheme such as http or https, then :// and a run of URL
                            // characters. The last character may not be a dot, comma, question
                            // mark, colon or similar, so a sentence's closing period stays out of
                            // the link.
                            val regexPattern = "(https?|ftp|file|http|svn)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]"
                            val pattern = Pattern.compile(regexPattern)
                            val matcher = pattern.matcher(content)
                            while (matcher.find()) {
                                val url = matcher.group()
                                if (!TextUtils.isEmpty(url)) {
                                    val urlSpan = UrlClickSpan(url)
                                    span.setSpan(
                                        urlSpan,
                                        matcher.start(),
                                        matcher.end(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                            //处理号码
                            val phonePattern = "(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)|(?:(86-?)?" +
                                    "(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)|([1][3456789][0-9]{9})"
                            // Covers landline forms with an optional (+86) or 86 prefix, area code
                            // and extension, and 11-digit mobile numbers starting with 1 and then
                            // 3 to 9. Both passes add spans to the same builder, independently of
                            // each other.
                            val phoneNumberPattern = Pattern.compile(phonePattern)
                            val phoneMatcher = phoneNumberPattern.matcher(content)
                            while (phoneMatcher.find()) {
                                val phoneNumber = phoneMatcher.group()
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    val phoneSpan = PhoneClickSpan(phoneNumber)
                                    span.setSpan(
                                        phoneSpan,
                                        phoneMatcher.start(),
                                        phoneMatcher.end(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // On any failure the error is printed and the builder is still used,
                            // with whatever spans were attached before the failure.
                            e.printStackTrace()
                        }
                        span
                    } else {
                        // Null or empty step text gives an empty builder, so a recycled row is
                        // always overwritten rather than showing earlier text.
                        SpannableStringBuilder()
                    }
                text = spannableString
            }
            // Each branch sets all three colours, so a recycled row never keeps the highlight of
            // position 0.
            if (holder.layoutPosition == 0) {
                llBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.common_main))
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.common_main))
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.common_content_text))
            } else {
                llBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.common_hint))
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.common_hint))
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.common_hint))
            }
        }
    }
}
