/*
 * Shows a two-level category browser: a vertical list of first-level categories beside a
 * three-column grid with the second-level entries of the chosen one. initView wires both lists and
 * calls listAll on the view model, and the classifyList observer fills both adapters, showing the
 * children of the first entry. Tapping a first-level row swaps the grid contents, and tapping a
 * grid tile opens SearchActivity for the selected parent.
 */
package com.landarix.hnxy.ui.store.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.landarix.hnxy.databinding.ActivityClassifyBinding
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.store.adapter.ClassifyFirstAdapter
import com.landarix.hnxy.ui.store.adapter.ClassifySecondAdapter
import com.landarix.hnxy.ui.store.viewmodel.GoodsClassifyViewModel
import kotlinx.android.synthetic.main.activity_classify.*

class ClassifyActivity : BaseActivity<GoodsClassifyViewModel, ActivityClassifyBinding>() {

    // Both adapters start empty and are filled only through the observer and the first-level click
    // handler.
    private val firstAdapter by lazy { ClassifyFirstAdapter(arrayListOf()) }
    private val secondAdapter by lazy { ClassifySecondAdapter(arrayListOf()) }
    // Index into firstAdapter of the parent whose children the grid now shows; 0 matches the
    // observer loading it[0].secondLevels.
    private var selectedFirstPosition = 0

    override fun layoutId(): Int {
        return R.layout.activity_classify
    }

    override fun createObserver() {
        mViewModel.classifyList.observe(this) {
            // A null or empty result is ignored, so whatever the lists already show stays in
            // place.
            if (!it.isNullOrEmpty()) {
                firstAdapter.setList(it)
                secondAdapter.setList(it[0].secondLevels)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        rcvFirst.init(LinearLayoutManager(this), firstAdapter, 0f)
        // Three columns.
        rcvSecond.init(StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL), secondAdapter, 0f, space = 0f)
        firstAdapter.setOnItemClickListener { _, _, position ->
            selectedFirstPosition = position
            firstAdapter.setSelectedPosition(position)
            // Replaces the grid with the tapped parent's children, keeping selectedFirstPosition
            // in step for grid clicks.
            secondAdapter.setList(firstAdapter.getItem(position).secondLevels)
        }
        secondAdapter.setOnItemClickListener { _, _, position ->
            val classify = firstAdapter.getItem(selectedFirstPosition)
            // The grid index is sent one-based, e.g. the third tile (position 2) passes 3.
            SearchActivity.start(this, classify.id.toString(),
                getString(R.string.common_all), position + 1)
        }
        // Starts the load whose result reaches the screen through classifyList.
        mViewModel.listAll()
    }

    override fun getTitleText(): String {
        return getString(R.string.label_category)
    }

}
