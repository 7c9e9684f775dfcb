/*
 * Creates or edits a delivery address in one form. An existing Address arrives as a parcelable,
 * fills the fields, and supplies the region codes when no new area is picked. The area picker
 * walks the cached area tree one level at a time through a single adapter and records each choice
 * in picked. save validates the form and sends every field with three codes to AddressViewModel. A
 * true saveResult returns RESULT_OK to whoever called start.
 */
package com.landarix.hnxy.ui.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.textStr
import com.landarix.hnxy.data.model.Address
import com.landarix.hnxy.data.model.AreaData
import com.landarix.hnxy.databinding.ActivityAddressAddBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.AddressViewModel
import com.landarix.hnxy.view.address.AreaAdapter
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_address_add.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.GsonUtil

/** Adds an address, or edits EXTRA_DATA; the area is picked province, city, district from the cached area table. */
class AddressAddActivity : BaseActivity<AddressViewModel, ActivityAddressAddBinding>() {
    companion object {
        fun start(activity: Activity, address: Address?) {
            // Request code 103 tags this screen's result for the caller's onActivityResult; a null
            // address opens the form in add mode.
            activity.startActivityForResult(Intent(activity, AddressAddActivity::class.java).putExtra("EXTRA_DATA", address), 103)
        }
    }

    private val address by lazy { intent.getParcelableExtra<Address>("EXTRA_DATA") }
    private val areaAdapter = AreaAdapter(R.layout.item_area, arrayListOf())
    /**
     * Parsed from MMKV on the first area tap and kept, so later taps skip the parse once it is
     * non-empty.
     */
    private var areas: List<AreaData> = emptyList()
    private val picked = arrayOfNulls<AreaData>(3)
    /**
     * Level currently shown in the picker, 0 to 2, and the slot in picked that the next tap fills;
     * only showLevel sets it.
     */
    private var level = 0

    override fun getTitleText() = if (address == null) "新增收货地址" else "编辑收货地址"

    override fun layoutId() = R.layout.activity_address_add

    override fun initView(savedInstanceState: Bundle?) {
        // Requests area data at start, and again from a tap when the cached table is still empty.
        appViewModel.getArea()
        address?.let {
            etName.setText(it.userName)
            etPhone.setText(it.phoneNumber)
            tvArea.text = it.area
            etDetail.setText(it.detaileAddress)
            cbDefault.isChecked = it.isDefault
        }
        rcvArea.init(LinearLayoutManager(this), areaAdapter)
        flArea.setOnClickListener { flArea.visibleOrGone(false) }
        tvArea.setOnClickListener {
            if (areas.isEmpty()) areas = GsonUtil.fromJson(MMKV.defaultMMKV().decodeString("area_data") ?: "[]",
                object : TypeToken<List<AreaData>>() {}.type)
            if (areas.isEmpty()) {
                ToastUtils.showShort("地区数据加载中，请稍后再试")
                appViewModel.getArea()
            } else showLevel(0, areas)
        }
        areaAdapter.setOnItemClickListener { _, _, position ->
            val area = areaAdapter.getItem(position)
            // Highlights only the tapped item, compared by identity.
            areaAdapter.data.forEach { it.status = it === area }
            picked[level] = area
            val children = area.children
            // Descends while below district level and the item has children. For example, a
            // province with cities picked at level 0 shows level 1, while a city without districts
            // ends the pick at level 1.
            if (level < 2 && !children.isNullOrEmpty()) showLevel(level + 1, children)
            else {
                // Clears deeper slots left from an earlier, longer pick, so the label and the
                // codes do not carry stale levels.
                for (i in level + 1 until 3) picked[i] = null
                flArea.visibleOrGone(false)
                tvArea.text = picked.filterNotNull().joinToString(" ") { it.name.orEmpty() }
            }
        }
        tvSave.setOnClickListener { save() }
    }

    private fun showLevel(level: Int, list: List<AreaData>) {
        this.level = level
        tvAreaTitle.text = arrayOf("选择省份", "选择城市", "选择区县")[level]
        areaAdapter.setList(list)
        flArea.visibleOrGone(true)
    }

    private fun save() {
        // After a new pick, codes come from picked, with unpicked levels as empty strings.
        // Otherwise the edited address's stored codes are reused; in add mode with no pick, all
        // three are empty.
        val codes = if (picked[0] != null) picked.map { it?.code.orEmpty() }
        else listOf(address?.provinceCode, address?.cityCode, address?.countyCode).map { it.orEmpty() }
        when {
            etName.textStr.isBlank() -> ToastUtils.showShort("请输入收货人")
            !RegexUtils.isMobileSimple(etPhone.textStr) -> ToastUtils.showShort(R.string.user_phone_error)
            tvArea.text.isEmpty() -> ToastUtils.showShort("请选择所在地区")
            etDetail.textStr.isBlank() -> ToastUtils.showShort("请输入详细地址")
            else -> mViewModel.addAddress(address?.id, etName.textStr, etPhone.textStr, tvArea.text.toString(),
                etDetail.textStr, cbDefault.isChecked, codes[0], codes[1], codes[2])
        }
    }

    override fun createObserver() {
        mViewModel.saveResult.observe(this) {
            if (it) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
