/*
 * Lists all boxes twice from one BoxViewModel source: a horizontal name strip and a vertical card
 * list share the same data. Tapping a name scrolls the cards to that index and marks it selected.
 * A load-state wrapper around the card list shows loading, empty, success or error, and its retry
 * calls listAllBox again.
 */
package com.landarix.hnxy.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.loadServiceInit
import com.landarix.hnxy.app.ext.showEmpty
import com.landarix.hnxy.app.ext.showError
import com.landarix.hnxy.app.ext.showLoading
import com.landarix.hnxy.ui.box.adapter.BoxContentAdapter
import com.landarix.hnxy.ui.box.adapter.BoxNameAdapter
import com.landarix.hnxy.ui.box.viewmodel.BoxViewModel
import kotlinx.android.synthetic.main.fragment_tag.*

/** Every box: a strip of box names over the box cards; a name selects its card, a card opens the box detail. */
class TagFragment : Fragment(R.layout.fragment_tag) {
    private val nameAdapter = BoxNameAdapter(arrayListOf())
    private val contentAdapter = BoxContentAdapter(arrayListOf())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this).get(BoxViewModel::class.java)
        rcvName.init(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false), nameAdapter)
        rcvBox.init(LinearLayoutManager(context), contentAdapter, 10f)
        val loadsir = loadServiceInit(rcvBox) { vm.listAllBox() }
        // Name n maps to card n only because both adapters receive the same list in the boxList
        // observer below.
        nameAdapter.setOnItemClickListener { _, _, position ->
            rcvBox.scrollToPosition(position)
            contentAdapter.selectPosition(position)
        }
        vm.boxList.observe(viewLifecycleOwner) {
            nameAdapter.setList(it)
            contentAdapter.setList(it)
            if (it.isEmpty()) loadsir.showEmpty() else loadsir.showSuccess()
        }
        // Any emission of boxListLoaded switches to the error state, whatever value it carries;
        // only boxList sets empty or success.
        vm.boxListLoaded.observe(viewLifecycleOwner) { loadsir.showError() }
        loadsir.showLoading()
        vm.listAllBox()
    }
}
