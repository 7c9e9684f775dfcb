/*
 * Hosts the app's main screen: a ViewPager of three or four fragments kept in step with a bottom
 * tab bar, plus start-up work done in initView. initView starts the customer-service SDK, creates
 * the WeChat API, registers a receiver that onDestroy unregisters, and builds the tabs. It then
 * shows a rule dialog while the stored rule flag is not true, checks for updates, and opens an
 * order detail page from push data. Pages can also be switched through the view model's tabIndex
 * or through EXTRA_INT on a new intent.
 */
package com.landarix.hnxy.ui.common.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.landarix.hnxy.databinding.ActivityMainBinding
import com.landarix.hnxy.databinding.DialogBoxRuleBinding
import com.landarix.hnxy.ui.base.adapter.TabPagerAdapter
import com.landarix.hnxy.ui.home.fragment.HomeFragment
import com.landarix.hnxy.ui.home.fragment.TagFragment
import com.landarix.hnxy.ui.hot.fragment.HotFragment
import com.landarix.hnxy.ui.main.listener.RuleDialogClickListener
import com.landarix.hnxy.ui.mine.fragment.MineFragment
import com.landarix.hnxy.util.update.UpdateChecker
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.qiyukf.unicorn.api.Unicorn
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.PushData
import com.landarix.hnxy.data.model.TabEntity
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.common.viewmodel.MainViewModel
import com.landarix.hnxy.ui.store.activity.OrderDetailActivity
import com.landarix.hnxy.util.tencent.WxRegisterReceiver
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_main.*
import me.hgj.jetpackmvvm.base.Ktx
import me.hgj.jetpackmvvm.ext.lifecycle.KtxActivityManger
import me.hgj.jetpackmvvm.util.GsonUtil
import kotlin.system.exitProcess

class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>() {
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private var lastBackPressTime = 0L
    private val wxRegisterReceiver = WxRegisterReceiver()

    /**
     * Read by pagerAdapter, tabIcons, tabSelectedIcons and the title list. The two icon arrays are
     * evaluated during construction, so they follow the initial value of true.
     */
    var hasHomeTab = true

    /**
     * Built on first access in initView. The page order is Home (if hasHomeTab), then Tag, Hot and
     * Mine, and it fixes the indices used by the tab bar, tabIndex and EXTRA_INT.
     */
    private val pagerAdapter by lazy {
        val fragments = arrayListOf<Fragment>().apply {
            if (hasHomeTab) add(HomeFragment())
            add(TagFragment())
            add(HotFragment())
            add(MineFragment())
        }
        TabPagerAdapter(supportFragmentManager, fragments)
    }

    /**
     * Indexed in step with the title list in initView, so both must have the same length for a
     * given hasHomeTab: four entries when true, three otherwise.
     */
    private val tabIcons = when (hasHomeTab) {
        true -> {
            intArrayOf(
                R.drawable.ic_icon_tabbar_home_default,
                R.drawable.ic_icon_tabbar_hot_default,
                R.drawable.ic_icon_tabbar_task_default,
                R.drawable.ic_icon_tabbar_mine_default
            )
        }

        else -> {
            intArrayOf(
                R.drawable.ic_icon_tabbar_hot_default,
                R.drawable.ic_icon_tabbar_task_default,
                R.drawable.ic_icon_tabbar_mine_default
            )
        }
    }
    private val tabSelectedIcons = when (hasHomeTab) {
        true -> {
            intArrayOf(
                R.drawable.ic_icon_tabbar_home_select,
                R.drawable.ic_icon_tabbar_hot_select,
                R.drawable.ic_icon_tabbar_task_select,
                R.drawable.ic_icon_tabbar_mine_select
            )
        }

        else -> {
            intArrayOf(
                R.drawable.ic_icon_tabbar_hot_select,
                R.drawable.ic_icon_tabbar_task_select,
                R.drawable.ic_icon_tabbar_mine_select
            )
        }
    }

    override fun layoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        //在线客服，初始化sdk
        Unicorn.initSdk()
        //第一个参数是上下文，第二个参数是在微信开放平台上申请的appID
        WeChatApiHolder.api = WXAPIFactory.createWXAPI(Ktx.app, WeChatApiHolder.APP_ID, true)
        // Registered on the application context and unregistered in onDestroy.
        Ktx.app.registerReceiver(
            wxRegisterReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        )

        vpMain.adapter = pagerAdapter

        // Each title is paired with the icons at the same index; with hasHomeTab true, index 1
        // gets the hot title and the hot icons.
        val tabEntities = arrayListOf<CustomTabEntity>()
        arrayListOf<String>().apply {
            if (hasHomeTab) add(getString(R.string.string_tab_home))
            add(getString(R.string.string_tab_hot))
            add(getString(R.string.string_tab_task))
            add(getString(R.string.string_tab_mine))
        }.forEachIndexed { index, title ->
            tabEntities.add(
                TabEntity(
                    title, tabIcons[index], tabSelectedIcons[index]
                )
            )
        }

        cblMain.setTabData(tabEntities)

        // With four pages, a limit of 3 keeps every page's fragment alive whichever tab is
        // current.
        vpMain.offscreenPageLimit = 3
        // Tab taps move the pager without animation, and page changes update the selected tab, so
        // the two stay in step in both directions.
        cblMain.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vpMain.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {}
        })

        vpMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                // The root background is only ever set here, once a scroll reports a position
                // other than 0.
                if (position != 0) {
                    clRoot.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.color_f7f4fc))
                }
            }

            override fun onPageSelected(position: Int) {
                cblMain.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 未读到规则弹窗标记时弹出规则对话框
        // A missing key reads as false, which shows the dialog.
        val ruleDialogShown = MMKV.defaultMMKV().decodeBool("common_box_rule_dialog")
        // When the flag is already true, the dialog is skipped and selectDefaultTabIfEmpty runs
        // straight away; otherwise the confirm button's listener receives the dialog to act on.
        if (ruleDialogShown == true) {
            selectDefaultTabIfEmpty()
        } else {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_box_rule, null, false)
            val binding = DataBindingUtil.bind<DialogBoxRuleBinding>(view)
            val dialog = MaterialDialog(this, MaterialDialog.DEFAULT_BEHAVIOR)
            dialog.customView(null, view, false, true)
            // Neither outside taps nor back dismiss the dialog, so it stays open until the
            // listener on rlConfirm acts.
            dialog.cancelOnTouchOutside(false)
            dialog.cancelable(false)
            dialog.cornerRadius(30f)
            dialog.show()
            // Lets long rule text scroll inside its TextView.
            binding?.tvContent?.movementMethod = ScrollingMovementMethod.getInstance()
            binding?.rlConfirm?.setOnClickListener(RuleDialogClickListener(this, dialog))
        }

        UpdateChecker().check()

        // 处理推送跳转
        val pushJson = intent.getStringExtra("EXTRA_DATA")
        // The push payload is JSON parsed into PushData; only the type orderdetails is acted on,
        // and any other type falls through.
        if (!pushJson.isNullOrEmpty()) {
            val data = GsonUtil.fromJson(pushJson, PushData::class.java)
            if (data != null) {
                when (data.type) {
                    "orderdetails" -> {
                        // The datatype string is mapped to the order detail type: "2" becomes 5,
                        // and other numbers such as "3" pass through unchanged.
                        var dataType = data.datatype?.toInt()
                        if (dataType == 2) {
                            dataType = 5
                        }
                        OrderDetailActivity.start(this, data.data!!, dataType!!)
                    }
                }
            }
        }
    }

    override fun createObserver() {
        // Lets other screens that share the view model switch pages by posting an index.
        mViewModel.tabIndex.observe(this) {
            vpMain.setCurrentItem(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration on the application context in initView, which would otherwise
        // keep the receiver registered after this activity is gone.
        Ktx.app.unregisterReceiver(wxRegisterReceiver)
    }

    override fun onBackPressed() {
        // Example: a press at 10000 ms after one at 9000 ms falls within 2000 ms and exits; after
        // one at 7000 ms it only shows the toast and restarts the window.
        when ((System.currentTimeMillis() - lastBackPressTime) <= 2000) {
            true -> {
                // Finishes every activity tracked by the manager before ending the process with
                // status 0.
                KtxActivityManger.finishAllActivity()
                exitProcess(0)
            }

            else -> {
                ToastUtils.showShort("再按一次退出程序")
                lastBackPressTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * When no token is present, waits 10 s and checks again, calling getSystemActivityWarn(0) only
     * if the token is still empty at that point.
     */
    fun selectDefaultTabIfEmpty() {
        if (appViewModel.tokenLiveData.value.isNullOrEmpty()) {
            vpMain.postDelayed({
                if (appViewModel.tokenLiveData.value.isNullOrEmpty()) appViewModel.getSystemActivityWarn(0)
            }, 10000)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // Reuses this activity to jump straight to the page at EXTRA_INT, defaulting to the
            // first page.
            vpMain.setCurrentItem(getIntExtra("EXTRA_INT", 0), false)
        }
    }
}
