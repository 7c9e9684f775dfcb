/*
 * Drives the mine tab from the shared app view model: its token decides the logged-in state and
 * its user info fills the header. Each entry id is wired to its activity from entries. While the
 * token is empty, entries not in free redirect to LoginActivity. User info is refreshed through
 * UserViewModel when a non-empty token arrives and on each resume while logged in.
 */
package com.landarix.hnxy.ui.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.UserInfo
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.common.activity.NoticeListActivity
import com.landarix.hnxy.ui.common.activity.VideoActivity
import com.landarix.hnxy.ui.store.activity.OrderActivity
import com.landarix.hnxy.ui.user.activity.AboutActivity
import com.landarix.hnxy.ui.user.activity.AddressActivity
import com.landarix.hnxy.ui.user.activity.CheckVersionActivity
import com.landarix.hnxy.ui.user.activity.CollectActivity
import com.landarix.hnxy.ui.user.activity.CouponActivity
import com.landarix.hnxy.ui.user.activity.CustomServiceActivity
import com.landarix.hnxy.ui.user.activity.GoodsPresentActivity
import com.landarix.hnxy.ui.user.activity.LoginActivity
import com.landarix.hnxy.ui.user.activity.MyBoxActivity
import com.landarix.hnxy.ui.user.activity.MyGoodsActivity
import com.landarix.hnxy.ui.user.activity.PropsActivity
import com.landarix.hnxy.ui.user.activity.SettingActivity
import com.landarix.hnxy.ui.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.fragment_mine_tab.*

/** Mine tab: the user's summary and the way to each of the user's screens; logged out, they lead to login. */
class MineFragment : Fragment(R.layout.fragment_mine_tab) {
    // Casts the host to BaseActivity to reach its appViewModel, so this fragment must sit in a
    // BaseActivity subclass; lazy defers the cast until first use.
    private val appViewModel by lazy { (requireActivity() as BaseActivity<*, *>).appViewModel }
    private val userViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    /** Entry -> screen; those in [free] open without login. */
    private val entries = linkedMapOf(
        R.id.tvOrder to OrderActivity::class.java, R.id.tvMyBox to MyBoxActivity::class.java,
        R.id.tvMyGoods to MyGoodsActivity::class.java, R.id.tvProps to PropsActivity::class.java,
        R.id.tvCoupon to CouponActivity::class.java, R.id.tvCollect to CollectActivity::class.java,
        R.id.tvAddress to AddressActivity::class.java, R.id.tvNotice to NoticeListActivity::class.java,
        R.id.tvSetting to SettingActivity::class.java, R.id.tvGift to GoodsPresentActivity::class.java,
        R.id.tvService to CustomServiceActivity::class.java, R.id.tvAbout to AboutActivity::class.java,
        R.id.tvUpdate to CheckVersionActivity::class.java, R.id.tvVideo to VideoActivity::class.java
    )
    // Any id that is in entries but not in this set requires a non-empty token.
    private val free = setOf(R.id.tvGift, R.id.tvService, R.id.tvAbout, R.id.tvUpdate, R.id.tvVideo)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping the header opens login only when logged out; when logged in, it does nothing.
        llUser.setOnClickListener { if (!loggedIn()) open(LoginActivity::class.java) }
        // The null-safe call skips ids missing from the layout. For example, with an empty token
        // tapping tvOrder opens LoginActivity, while tapping tvAbout opens AboutActivity either
        // way.
        entries.forEach { (id, screen) ->
            view.findViewById<View>(id)?.setOnClickListener { open(if (id in free || loggedIn()) screen else LoginActivity::class.java) }
        }
        appViewModel.userInfoLiveData.observe(viewLifecycleOwner) { show(it) }
        appViewModel.tokenLiveData.observe(viewLifecycleOwner) { if (!it.isNullOrEmpty()) userViewModel.getUserInfo() }
    }

    override fun onResume() {
        super.onResume()
        if (loggedIn()) userViewModel.getUserInfo()
    }

    // Null and empty tokens both count as logged out.
    private fun loggedIn() = !appViewModel.tokenLiveData.value.isNullOrEmpty()

    private fun open(screen: Class<*>) = startActivity(Intent(requireContext(), screen))

    private fun show(user: UserInfo?) {
        // Falls back from nickname to phone to a login prompt, so a null user shows the prompt
        // text and a balance of 0.
        tvName.text = user?.nickname ?: user?.tel ?: "点击登录"
        tvPhone.text = user?.tel ?: "登录后查看盲盒、商品与订单"
        tvBalance.text = "星元币：${user?.balanceStr ?: 0}"
        Glide.with(ivHead).load(user?.headImg).circleCrop().into(ivHead)
    }
}
