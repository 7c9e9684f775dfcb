/*
 * Builds the home tab on BaseListFragment, whose main list shows BoxRecommendViewModel data
 * through adapter. The other sections come from two more view models created in initView.
 * Classifies fill the tab strip, and choosing a tab stores its id in the view model and reloads
 * the main list. Banners from CommonViewModel fill the banner, open records from BoxViewModel fill
 * the ticker, and boxes fill the horizontal new-box row.
 */
package com.landarix.hnxy.ui.home.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.ui.base.fragment.BaseListFragment
import com.landarix.hnxy.ui.base.viewmodel.CommonViewModel
import com.landarix.hnxy.ui.box.adapter.BoxRecommendAdapter
import com.landarix.hnxy.ui.box.adapter.BoxRecommendNewAdapter
import com.landarix.hnxy.ui.box.viewmodel.BoxRecommendViewModel
import com.landarix.hnxy.ui.box.viewmodel.BoxViewModel
import com.landarix.hnxy.widget.MyTabLayout
import kotlinx.android.synthetic.main.fragment_home.*

/** Home tab: banners, the openings ticker, new boxes and the boxes of the chosen box type; a box opens its detail. */
class HomeFragment : BaseListFragment<BoxRecommendViewModel, BoxInfo>(BoxRecommendViewModel::class.java, R.layout.fragment_home) {
    override val adapter = BoxRecommendAdapter()
    private val newAdapter = BoxRecommendNewAdapter()
    // Last type id sent to the view model; comparing against it stops a repeated selection of the
    // same type from reloading.
    private var typeId: String? = null

    override fun stateView(): View = rcvList

    override fun initView() {
        // Both view models are obtained with this fragment as owner, so they belong to this
        // fragment rather than to the activity.
        val common = ViewModelProvider(this).get(CommonViewModel::class.java)
        val box = ViewModelProvider(this).get(BoxViewModel::class.java)
        rcvNew.init(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false), newAdapter)
        tbType.setOnMyTabSelectedListener(object : MyTabLayout.OnMyTabSelectedListener {
            override fun onMyTabSelected(position: Int) {
                // A null list or an absent position gives a null id, which is still forwarded and
                // reloaded if it differs from the current typeId.
                val id = mViewModel.classifies.value?.get(position)?.id
                if (id == typeId) return
                typeId = id
                mViewModel.setTypeId(id)
                reload()
            }
        })
        mViewModel.classifies.observe(viewLifecycleOwner) { list -> tbType.setTitles(list.orEmpty().map { it.name }, 0) }
        mViewModel.boxes.observe(viewLifecycleOwner) { newAdapter.setList(it) }
        common.bannerLiveData.observe(viewLifecycleOwner) { bvHome.setupBanner(viewLifecycleOwner.lifecycle, it, canLoop = true, showIndicator = true) }
        box.boxOpenRecords.observe(viewLifecycleOwner) {
            bvNotice.setDatas(it.orEmpty())
            bvNotice.startIfIdle()
        }
        common.getBanner(0)
        box.loadBoxOpenRecord()
    }

    override fun onDestroyView() {
        // Stops the ticker's animations before the view is torn down, pairing with the startIfIdle
        // call above.
        bvNotice.cancelAnimations()
        super.onDestroyView()
    }
}
