/*
 * Lists the user's addresses and lets the user edit or delete one or make it the default; in
 * select mode it returns a tapped address to the caller. initView wires the list and load-state
 * container, then loadData shows loading and asks AddressViewModel for the list. createObserver
 * maps the returned list to error, empty or content states. Item taps record selectedPosition
 * before calling the view model, and the later result observers remove or mark the row at that
 * same position. Adding and editing open AddressAddActivity, and a result with request code 103
 * and RESULT_OK reloads the list.
 */
package com.landarix.hnxy.ui.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.loadServiceInit
import com.landarix.hnxy.app.ext.showEmpty
import com.landarix.hnxy.app.ext.showError
import com.landarix.hnxy.app.ext.showLoading
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.databinding.ActivityAddressBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.adapter.AddressAdapter
import com.landarix.hnxy.ui.user.viewmodel.AddressViewModel
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseActivity<AddressViewModel, ActivityAddressBinding>() {

    // Created on first use through the adapter getter; it starts empty and is filled by the
    // addressList observer.
    private val adapterLazy: kotlin.Lazy<AddressAdapter> = lazy { AdapterProvider.invoke() }

    // Set on every item-child click; the saveResult and setDefaultResult observers act on the
    // position tapped most recently, not on an id.
    private var selectedPosition = 0
    private lateinit var loadsir: LoadService<Any>
    // Read once from the launch intent; false when the extra is missing, and then a row tap does
    // nothing.
    private val isSelectMode: kotlin.Lazy<Boolean> = lazy {
        intent.getBooleanExtra("EXTRA_BOOLEAN", false)
    }

    private object AdapterProvider : () -> AddressAdapter {
        override fun invoke(): AddressAdapter = AddressAdapter(arrayListOf())
    }

    override fun getTitleText() = getString(R.string.address_title)

    override fun initView(savedInstanceState: Bundle?) {
        rcvAddress.init(
            LinearLayoutManager(this),
            adapter,
            14f
        )
        // Only these ids reach ItemChildClickHandler; a view whose id is not registered here
        // raises no child-click callback.
        adapter.addChildClickViewIds(
            R.id.ivEdit,
            R.id.tvDelete,
            R.id.tvSetDefaultAddr,
            R.id.rlDefaultContainer,
            R.id.itemViewContainer
        )
        adapter.setOnItemChildClickListener(ItemChildClickHandler())
        // The lambda passed here calls loadData, so whenever loadServiceInit invokes it the list
        // is fetched again from the loading state.
        loadsir = loadServiceInit(rlAddress) {
            loadData()
        }
        // Must come after loadsir is assigned, since loadData calls showLoading on it.
        loadData()
        tvAddressAdd.setOnClickListener(AddClickListener())
    }


    private fun loadData() {
        loadsir.showLoading()
        mViewModel.listAddress()
    }


    override fun createObserver() {
        mViewModel.addressList.observe(this) { list ->
            when {
                // Only a non-empty list reaches the adapter, so in the error and empty states the
                // adapter keeps whatever it held before.
                list == null -> loadsir.showError()
                list.isEmpty() -> loadsir.showEmpty()
                else -> {
                    loadsir.showSuccess()
                    adapter.setList(list)
                }
            }
        }

        mViewModel.saveResult.observe(this) {
            // With one row left, removeAt(0) brings itemCount to 0 and the empty state replaces
            // the list.
            adapter.removeAt(selectedPosition)
            if (adapter.itemCount < 1) {
                loadsir.showEmpty()
            }
        }
        mViewModel.setDefaultResult.observe(this) {
            // Marks the row at the last tapped position; the adapter decides how the previous
            // default is cleared.
            adapter.setDefaultAddress(selectedPosition)
        }
    }


    private val adapter get() = adapterLazy.value


    override fun layoutId(): Int {
        return R.layout.activity_address
    }

    private inner class AddClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // A new view is handled at once; repeated clicks on the same view only after 500 ms
            val clickDebouncer = ClickDebouncer.getInstance()
            // Same debounce as the about screen: the first tap on a new view opens the editor at
            // once and stores that view and the time.
            if (view != null && clickDebouncer.lastView !== view) {
                // Passing null opens the editor with no address, whereas the edit branch passes
                // the tapped item.
                AddressAddActivity.start(this@AddressActivity, null)
                clickDebouncer.lastView = view
                clickDebouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (clickDebouncer.isClickAllowed(500)) {
                AddressAddActivity.start(this@AddressActivity, null)
            }
        }
    }

    private inner class ItemChildClickHandler : OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            selectedPosition = position
            when (view.id) {
                R.id.ivEdit -> {
                    // 编辑逻辑
                    AddressAddActivity.start(this@AddressActivity, this@AddressActivity.adapter.getItem(position))
                }

                R.id.rlDefaultContainer, R.id.tvSetDefaultAddr -> {
                    // 设置默认逻辑
                    if (!this@AddressActivity.adapter.getItem(position).isDefault) {
                        val id = this@AddressActivity.adapter.getItem(position).id ?: return
                        mViewModel.setDefault(id.toInt())

                    }
                }

                // Deletion waits for the confirm button; the item id is read when the button is
                // pressed, at the position captured by this click.
                R.id.tvDelete -> {
                    // 删除逻辑
                    showMessage(
                        getString(R.string.user_address_delete_warn),
                        positiveButtonText = getString(R.string.common_ok),
                        positiveAction = {
                            this@AddressActivity.mViewModel.deleteAddress(this@AddressActivity.adapter.getItem(position).id)
                        }
                    )
                }

                R.id.itemViewContainer -> {
                    // Outside select mode a row tap is ignored; in select mode the tapped item
                    // goes back as the resultData extra with RESULT_OK and the screen closes.
                    if (isSelectMode.value) {
                        // 选择地址并返回
                        val intent = Intent().putExtra("resultData", this@AddressActivity.adapter.getItem(position))
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }

    companion object Launcher {
        fun start(context: Activity, selectMode: Boolean) {
            // Opened with request code 105, and selectMode goes into the EXTRA_BOOLEAN extra that
            // isSelectMode reads.
            context.startActivityForResult(Intent(context, AddressActivity::class.java).putExtra("EXTRA_BOOLEAN", selectMode),
                105)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 103 together with RESULT_OK reloads; any other result leaves the list
        // as it is.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }
}
