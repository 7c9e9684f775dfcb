/*
 * Shows the result of opening a box: a swipeable gallery of won goods revealed by an open
 * animation with sound. The activity is launched in one of three ways. With a ready goods list, it
 * shows the goods at once. With a box id, it calls openBox. With an order number, it calls
 * openBuyBox. In the last two cases createObserver either shows the goods returned through
 * goodsList or closes on an errorCode. open() must run before the goods become visible, because
 * its animation end listener is what reveals clGoods and ivClose. The buttons then route the user
 * to replay the box or to where the goods are kept.
 */
package com.landarix.hnxy.ui.box.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.data.model.BoxNum
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.box.adapter.BoxOpenAdapter
import com.landarix.hnxy.ui.box.viewmodel.BoxViewModel
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.landarix.hnxy.ui.user.activity.CouponActivity
import com.landarix.hnxy.ui.user.activity.MyGoodsActivity
import com.landarix.hnxy.util.player.AudioPlayer
import com.landarix.hnxy.view.layoutManager.GalleryLayoutManager
import com.landarix.hnxy.view.layoutManager.util.BoxContentScaleTransformer
import kotlinx.android.synthetic.main.activity_open_detail.*
import com.landarix.hnxy.databinding.ActivityOpenDetailBinding
import com.landarix.hnxy.util.AnimUtil
import com.landarix.hnxy.util.image.ImageLoaderHolder
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity

class BoxOpenDetailActivity : BaseActivity<BoxViewModel, ActivityOpenDetailBinding>(), View.OnClickListener {
    private val goodsAdapter by lazy { BoxOpenAdapter() }

    /**
     * Null when started through launch(), which sets no EXTRA_STRING. That path never reaches the
     * openBox call that depends on it.
     */
    private val boxId by lazy { intent.getStringExtra("EXTRA_STRING") }
    /**
     * Defaults to 1 when the launcher did not set EXTRA_INT.
     */
    private val boxNum by lazy { intent.getIntExtra("EXTRA_INT", 1) }
    private val goodsList: ArrayList<Goods>? by lazy { intent.getParcelableArrayListExtra("EXTRA_DATA") }
    private val boxInfo: BoxInfo? by lazy { intent.getParcelableExtra("EXTRA_DATA_2") }
    private val extraUrl by lazy { intent.getStringExtra("EXTRA_URL") }
    /**
     * Read from the EXTRA_TITLE key, which only launchWithOrder sets. A non-empty value selects
     * openBuyBox and changes the routing in onClick.
     */
    private val orderNo by lazy { intent.getStringExtra("EXTRA_TITLE") }
    /**
     * Set only to the first goods of a loaded list. Scrolling the gallery does not change it.
     */
    private var currentGoods: Goods? = null
    private var player: AudioPlayer? = null

    private val animUtil by lazy { AnimUtil() }
    private var boxAnimator: ObjectAnimator? = null

    override fun onClick(v: View?) {
        when (v) {
            ivClose -> {
                this.finish()
            }

            tvPlay -> {
                this.finish()
                // Finishes this screen and opens the detail screen for the same box, using
                // boxInfo's id.
                startActivity<BoxDetailNewActivity>("EXTRA_STRING" to boxInfo!!.id)
            }

            tvSearch -> {
                MobclickAgent.onEvent(MphApplcation.instance, "10013")
                // Without an order: if no shown goods has itemType 1 or 6, the destination follows
                // currentGoods. itemType 4 opens CouponActivity; anything else opens
                // MyGoodsActivity. Otherwise MainActivity opens with EXTRA_INT 3. Example: goods
                // typed [2, 6] go to MainActivity; a single goods of type 4 goes to coupons.
                if (orderNo.isNullOrEmpty()) {
                    if (goodsAdapter.data?.any { it.itemType == 1 || it.itemType == 6 } != true) {
                        currentGoods?.let {
                            if (it.itemType != 4) {
                                this.startActivity<MyGoodsActivity>()
                            } else {
                                this.startActivity<CouponActivity>()

                            }
                        }
                    } else {
                        this.startActivity<MainActivity>("EXTRA_INT" to 3)
                    }
                } else {
                    this.startActivity<MyGoodsActivity>()
                }
                // Runs in every branch, so the screen closes even when currentGoods is null and
                // nothing was started.
                this.finish()
            }
        }

    }

    /**
     * 打开开箱特效
     */
    private fun open() {
        // The player is created once and registered with the lifecycle, so a second open() reuses
        // it instead of adding another observer.
        if (null == player) {
            player = AudioPlayer(this, R.raw.open)
            lifecycle.addObserver(player!!)
        }
        player?.play()
        ivBox.visibleOrGone(true)

        boxAnimator = animUtil.openAnimator(ivBox, 1f, 1f, 3f, 1000L, false)
        boxAnimator?.start()
        // The listener is attached right after start(). It still fires, because the end event
        // comes after the animation runs.
        boxAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The box image is swapped for the goods panel and close button only when the
                // animation ends.
                ivBox.visibleOrGone(false)
                clGoods.visibleOrGone(true)
                ivClose.visibleOrGone(true)
                // 商品旋转动画
                rotatorAnimator = animUtil.rotateAnimator(ivRotation)

                rotatorAnimator?.start()

            }
        })
    }

    companion object {
        /**
         * Direct path: the goods are already known, so initView shows them without a server call.
         */
        fun launch(context: Context, goodsList: ArrayList<Goods>, boxInfo: BoxInfo?) {
            context.startActivity(
                Intent(context, BoxOpenDetailActivity::class.java)
                    .putParcelableArrayListExtra("EXTRA_DATA", goodsList)
                    .putExtra("EXTRA_URL",boxInfo?.boxCoverImg)
                    .putExtra("EXTRA_DATA_2",boxInfo))
        }

        /**
         * Server path for a box id; the cover URL and boxInfo are optional.
         */
        fun launchByBoxId(context: Context, boxId: String, boxNum: Int, boxInfo: BoxInfo?=null, boxUrl:String?=null) {
            context.startActivity(
                Intent(context, BoxOpenDetailActivity::class.java).putExtra("EXTRA_STRING", boxId)
                .putExtra("EXTRA_INT",boxNum).putExtra("EXTRA_DATA_2",boxInfo).putExtra("EXTRA_URL",boxUrl))
        }


        /**
         * Same as launchByBoxId, but the order number makes initView call openBuyBox instead of
         * openBox.
         */
        fun launchWithOrder(context: Context, orderNo: String,boxNum: Int,boxInfo: BoxInfo?, boxUrl:String?, boxId: String) {
            context.startActivity(
                Intent(context, BoxOpenDetailActivity::class.java)
                    .putExtra("EXTRA_STRING", boxId)
                    .putExtra("EXTRA_INT",boxNum).putExtra("EXTRA_DATA_2",boxInfo)
                    .putExtra("EXTRA_URL",boxUrl)
                    .putExtra("EXTRA_TITLE", orderNo))
        }
    }

    override fun createObserver() {
        // An empty or null result closes the screen. Otherwise the count label appears only for
        // more than one goods.
        mViewModel.goodsList.observe(this) { goodsList ->
            if (goodsList.isNullOrEmpty()) {
                finish()
            } else {
                clRoot.visibleOrGone(true)
                tvNUm.visibleOrGone(goodsList.size > 1)
                // Publishes BoxNum(boxId, false, boxNum) on the shared appViewModel so other
                // screens can observe it.
                appViewModel.boxNumLiveData.postValue(BoxNum(boxId, false, boxNum))

                open()
                // The goods are added after the animation starts; they are hidden until its end
                // listener shows clGoods.
                goodsAdapter.addData(goodsList)
                currentGoods = goodsList[0]
            }
        }
        mViewModel.errorCode.observe(this) { errorCode ->
            when (errorCode) {
                // 1005 opens BoxBuyDialogActivity when boxInfo is known. The screen closes either
                // way.
                1005 -> {
                    // 去购买
                    if (boxInfo != null) {
                        MobclickAgent.onEvent(MphApplcation.instance, "10003")

                        this.startActivity<BoxBuyDialogActivity>("EXTRA_DATA" to boxInfo)
                    }
                    finish()
                }

                else -> {
                    finish()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        //使用沉浸式
        val immersionBar = ImmersionBar.with(this)
        immersionBar.fullScreen(true)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.navigationBarEnable(false)
        immersionBar.fitsSystemWindows(false)
        immersionBar.init()

        // 修改窗口尺寸
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 配置LayoutManager
        GalleryLayoutManager(RecyclerView.HORIZONTAL)
            .apply {
                attach(rcvGoods)
                setItemTransformer(BoxContentScaleTransformer())
                setOnItemSelectedListener(object : GalleryLayoutManager.OnItemSelectedListener{
                    override fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int) {
                        // Positions are zero-based, so the second of three items shows "2/3".
                        tvNUm.text = "${position+ 1}/${goodsAdapter.itemCount}"
                    }
                })
            }
        rcvGoods.adapter = goodsAdapter
        // 加载盒子封面，仅在已配置图片加载器时
        if (ImageLoaderHolder.loader != null && ivBox != null) {
            try {
                if (!extraUrl.isNullOrEmpty()) {
                    Glide.with(ivBox).load(extraUrl).placeholder(null)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBox)
                }
            } catch (e: Exception) {
                // 图片加载失败时忽略
            }
        }
        // Only on the direct path are the play-again button and its warning shown and the search
        // button hidden.
        if (!goodsList.isNullOrEmpty()) {
            open()
            clRoot.visibleOrGone(true)
            tvPlay.visibleOrGone(true)
            tvPlayWarn.visibleOrGone(true)
            tvSearch.visibleOrGone(false)
            goodsAdapter.addData(goodsList ?: mutableListOf())
            tvNUm.visibleOrGone((goodsList?.size ?: 0) > 1)
        } else {
            // 查询订单
            if(orderNo.isNullOrEmpty()) {
                mViewModel.openBox(boxId!!, boxNum)
            } else {
                mViewModel.openBuyBox(orderNo ?: "", boxNum)
            }
        }
        ivClose.setOnClickListener(this)
        tvPlay.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
    }

    /**
     * Holds the rotation started in open()'s end listener.
     */
    private var rotatorAnimator: ObjectAnimator? = null
    override fun layoutId() = R.layout.activity_open_detail
}
