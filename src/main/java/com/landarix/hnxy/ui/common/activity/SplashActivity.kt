/*
 * Shows the splash layout full screen, then after about one second opens MainActivity with the
 * "EXTRA_DATA" string this activity was started with, and finishes itself.
 */
package com.landarix.hnxy.ui.common.activity

import android.os.Bundle
import android.os.CountDownTimer
import com.landarix.hnxy.databinding.ActivitySplashBinding
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.util.startActivity
import kotlin.math.roundToInt

class SplashActivity : BaseActivity<BaseViewModel, ActivitySplashBinding>() {
    override fun layoutId() = R.layout.activity_splash
    override fun setStatusBarColor(color: Int) {
        val bar = ImmersionBar.with(this)
        //颜色资源为0时不修改状态栏颜色
        if (color != 0) {
            bar.statusBarColor(color)
        }
        bar.fullScreen(true)
        bar.statusBarDarkFont(true, 0.2f)
        bar.navigationBarEnable(false)
        bar.fitsSystemWindows(false)
        bar.init()
    }
    override fun initView(savedInstanceState: Bundle?) {
        // With 3000 ms in total and a 1000 ms interval, the first tick comes near 3000 ms left and
        // rounds to 3, so it is ignored. The next tick comes near 2000 ms, rounds to 2 and
        // triggers the jump, so the splash lasts about one second.
        object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = (millisUntilFinished.toDouble() / 1000).roundToInt()
                //剩余时间不超过2秒时直接进入主页
                if (time <= 2) {
                    // Cancelling first stops any later tick from opening MainActivity a second
                    // time.
                    cancel()
                    startActivity(MainActivity::class, "EXTRA_DATA" to intent.getStringExtra("EXTRA_DATA"))
                    finish()
                }
            }

            override fun onFinish() {

            }

        }.start()

    }
}
