/*
 * Pages through image URLs passed by start, each loaded with Glide into its own ImageView, and
 * keeps a 1-based index label in step with the shown page.
 */
package com.landarix.hnxy.ui.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.ActivityImagePreviewBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_image_preview.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** Full-screen images to swipe through, opened at the tapped one; a tap closes. */
class ImagePreviewActivity : BaseActivity<BaseViewModel, ActivityImagePreviewBinding>() {
    companion object {
        /**
         * The list, the start page and a flag go in as extras under EXTRA_DATA, EXTRA_INT and
         * EXTRA_BOOLEAN.
         */
        fun start(context: Context, urls: ArrayList<String>, position: Int, flag: Boolean) {
            context.startActivity(Intent(context, ImagePreviewActivity::class.java).putStringArrayListExtra("EXTRA_DATA", urls)
                .putExtra("EXTRA_INT", position).putExtra("EXTRA_BOOLEAN", flag))
        }
    }

    override fun layoutId() = R.layout.activity_image_preview

    override fun isStatusBarEnabled() = false

    override fun initView(savedInstanceState: Bundle?) {
        // A missing list becomes empty, which gives zero pages.
        val urls = intent.getStringArrayListExtra("EXTRA_DATA").orEmpty()
        vpImage.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            override fun isViewFromObject(view: View, o: Any) = view === o

            // The returned view is also the page's key object, which is why isViewFromObject
            // compares identity and destroyItem removes it directly.
            override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(container.context).also {
                Glide.with(it).load(urls[position]).into(it)
                it.setOnClickListener { finish() }
                container.addView(it)
            }

            override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
        }
        vpImage.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Position 2 of five images shows 3/5.
                tvIndex.text = "${position + 1}/${urls.size}"
            }
        })
        tvIndex.text = "1/${urls.size}"
        // This is set after the listener is added, so a start page other than 0 triggers
        // onPageSelected and updates the label; for example, 3 gives 4/n.
        vpImage.currentItem = intent.getIntExtra("EXTRA_INT", 0)
    }
}
