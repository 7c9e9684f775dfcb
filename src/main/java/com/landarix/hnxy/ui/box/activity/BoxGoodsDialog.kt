/*
 * Shows the result of opening a box as a full-window activity. The goods either arrive in the
 * intent or come from a BoxViewModel request, and the activity then waits for the goodsList
 * LiveData. Both paths call startBoxAnimation, which plays a sound and animates the box image.
 * When that animation ends, the box image is hidden, the goods panel and close button appear, and
 * the background starts rotating. One result fills the data-bound single-item views, while several
 * results fill a three-column grid; in both cases the first item becomes selectedGoods. View-model
 * errors close the screen, and onDestroy stops the sound and both animators.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.ktx.immersionBar
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.data.model.BoxNum
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.box.adapter.BoxOpenGoodsAdapter
import com.landarix.hnxy.ui.box.viewmodel.BoxViewModel
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.ui.user.activity.CouponActivity
import com.landarix.hnxy.ui.user.activity.MyGoodsActivity
import com.landarix.hnxy.util.player.AudioPlayer
import com.landarix.hnxy.widget.YouSheTextView
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity
import com.landarix.hnxy.databinding.ActivityDialogBoxBinding
import com.landarix.hnxy.util.AnimUtil
import com.landarix.hnxy.util.image.ImageLoaderHolder
import com.landarix.hnxy.app.ext.init

class BoxGoodsDialog : BaseActivity<BoxViewModel, ActivityDialogBoxBinding>(), AudioPlayer.CompletionListener,
    View.OnClickListener {
    /**
     * Created on the first startBoxAnimation call and registered as a lifecycle observer, so later
     * calls only replay it.
     */
    private var audioPlayer: AudioPlayer? = null

    private var boxAnimator: ObjectAnimator? = null
    private var bgAnimator: ObjectAnimator? = null

    /**
     * Always the first result. It decides where a logo click and the backpack button lead.
     */
    private var selectedGoods: Goods? = null

    /**
     * Only startWithBoxId puts this extra. initView force-unwraps it when no goods list was passed
     * and no order number is present.
     */
    val mBoxId by lazy { intent.getStringExtra("EXTRA_STRING") }

    /**
     * The count defaults to 1 when absent, which is always the case for startWithGoods.
     */
    val boxNum by lazy { intent.getIntExtra("EXTRA_INT", 1) }

    /**
     * When present and non-empty, initView shows these goods directly and no view-model request is
     * sent.
     */
    val goodsList by lazy { intent.getParcelableArrayListExtra<Goods>("EXTRA_DATA") }

    private val boxInfo by lazy { intent.getParcelableExtra<BoxInfo>("EXTRA_DATA_2") }

    private val url by lazy { intent.getStringExtra("EXTRA_URL") }

    /**
     * When this is non-empty, initView opens the box by order number instead of by box id.
     */
    private val mOrderNo by lazy { intent.getStringExtra("EXTRA_TITLE") }

    private val boxAdapter by lazy { BoxOpenGoodsAdapter() }

    val animatorHelper by lazy { AnimUtil() }

    override fun createObserver() {
        // Receives the result of openBox or openBuyBox from initView. A null or empty list closes
        // the screen without any animation.
        mViewModel.goodsList.observe(this) {
            if (it == null || it.isEmpty()) {
                finish()
            } else {
                findViewById<ConstraintLayout>(R.id.clRoot)!!.visibleOrGone(true)
                // Tells the app-wide view model about the box that was opened, together with the
                // requested count.
                appViewModel.boxNumLiveData.postValue(BoxNum(mBoxId, false, boxNum))
                startBoxAnimation()
                // For example, five goods show the grid and a total built from the format string
                // with the value 5, while exactly one item goes to the else branch.
                if (it.size > 1) {
                    findViewById<RecyclerView>(R.id.rcvGoods)!!.visibleOrGone(true)
                    findViewById<YouSheTextView>(R.id.tvTotal)!!.visibleOrGone(true)
                    findViewById<YouSheTextView>(R.id.tvTotal)!!.text =
                        String.format(getString(R.string.store_box_open_num), it.size)
                    // Sets up three vertical columns with 7f spacing. The first goods item still
                    // becomes the selection, even though no item is tapped.
                    findViewById<RecyclerView>(R.id.rcvGoods)!!.init(
                        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL),
                        boxAdapter, 0f, space = 7f
                    )
                    boxAdapter.setList(it)
                    selectedGoods = it[0]
                } else {
                    findViewById<ImageView>(R.id.ivLogo)!!.visibleOrGone(true)
                    findViewById<TextView>(R.id.tvContent)!!.visibleOrGone(true)
                    findViewById<YouSheTextView>(R.id.tvDialogPrice)!!.visibleOrGone(true)
                    findViewById<TextView>(R.id.tvNum)!!.visibleOrGone(true)
                    mDatabind.goods = it[0]
                    selectedGoods = it[0]
                }
                // Registered in both branches, so a logo click always opens the detail screen for
                // selectedGoods.
                findViewById<ImageView>(R.id.ivLogo)!!.setOnClickListener(this)
            }
        }
        // Any error code closes the dialog. Code 1005 first opens the purchase dialog, but only
        // when box info was passed in.
        mViewModel.errorCode.observe(this) {
            if (it == 1005) {
                if (boxInfo != null) {
                    MobclickAgent.onEvent(MphApplcation.instance, "10003")
                    startActivity(
                        BoxBuyDialogActivity::class,
                        Pair("EXTRA_DATA", boxInfo)
                    )
                }
                finish()
            } else {
                finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersionBar {
            fitsSystemWindows(false)
        }
        // Stretches the window to fill both dimensions, so the root layout covers the whole
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val ivBox = findViewById<ImageView>(R.id.ivBox)
        // The box cover is only loaded once an image loader has been registered
        if (ImageLoaderHolder.loader != null && ivBox != null) {
            try {
                // A null or empty url skips loading, and any exception thrown while loading is
                // swallowed so the screen still opens.
                if (!url.isNullOrEmpty()) {
                    Glide.with(ivBox).load(url).placeholder(null)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBox)
                }
            } catch (e: Exception) {
            }
        }

        // This is the startWithGoods path. Unlike the fetch path, it shows the warning and play
        // views, hides the backpack button, and always binds only the first item.
        if (!goodsList.isNullOrEmpty()) {
            startBoxAnimation()
            findViewById<ConstraintLayout>(R.id.clRoot)!!.visibleOrGone(true)
            findViewById<ImageView>(R.id.ivLogo)!!.visibleOrGone(true)
            findViewById<TextView>(R.id.tvContent)!!.visibleOrGone(true)
            findViewById<YouSheTextView>(R.id.tvDialogPrice)!!.visibleOrGone(true)
            findViewById<TextView>(R.id.tvNum)!!.visibleOrGone(true)
            findViewById<TextView>(R.id.tvWarn)!!.visibleOrGone(true)
            findViewById<TextView>(R.id.tvPlay)!!.visibleOrGone(true)
            findViewById<TextView>(R.id.tvBackpack)!!.visibleOrGone(false)

            mDatabind.goods = goodsList!![0]
            selectedGoods = goodsList!![0]
            findViewById<ImageView>(R.id.ivLogo)!!.setOnClickListener(this)
        } else {
            // This is the fetch path. Its result arrives through the goodsList observer in
            // createObserver.
            if (mOrderNo.isNullOrEmpty()) {
                mViewModel.openBox(mBoxId!!, boxNum)
            } else {
                mViewModel.openBuyBox(mOrderNo!!, boxNum)
            }
        }
        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvPlay)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvBackpack)!!.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_dialog_box
    }

    /**
     * Called once per result, from initView or from the observer. Each call replaces boxAnimator
     * with a new animator.
     */
    fun startBoxAnimation() {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer(this, R.raw.box_open)
            audioPlayer?.setCompletionListener(this)
            lifecycle.addObserver(audioPlayer!!)
        }
        audioPlayer?.play()

        findViewById<ImageView>(R.id.ivBox)!!.visibleOrGone(true)
        // Animates the box image over 1000 ms. The listener below runs the reveal when this
        // animation finishes.
        boxAnimator = animatorHelper.openAnimator(
            findViewById<ImageView>(R.id.ivBox),
            1f, 1f, 3f, 1000L, false
        )
        boxAnimator?.start()
        // The listener is added after start, but it still fires because the animator finishes on
        // later frames.
        boxAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                findViewById<ImageView>(R.id.ivBox)!!.visibleOrGone(false)
                findViewById<ConstraintLayout>(R.id.clGoods)!!.visibleOrGone(true)
                findViewById<ImageView>(R.id.ivClose)!!.visibleOrGone(true)
                // Kept in a field so that onDestroy can cancel it.
                bgAnimator = animatorHelper.rotateAnimator(findViewById<ImageView>(R.id.ivBg))
                bgAnimator?.start()
            }
        })
    }

    /**
     * Compares the clicked view by identity against the views looked up by id.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.ivLogo)) {
            selectedGoods?.let {
                GoodsDetailActivity.startDetailForResult(this, it.goodsId!!, false)
            }

        } else if (v == findViewById<ImageView>(R.id.ivClose)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tvPlay)) {
            // finish() only schedules the close, so the detail activity below is still started
            // from this context. Without box info, the click just closes the screen.
            finish()
            boxInfo?.let {
                startActivity(
                    BoxDetailNewActivity::class,
                    Pair("EXTRA_STRING", it.id)
                )
            }
        } else if (v == findViewById<TextView>(R.id.tvBackpack)) {
            MobclickAgent.onEvent(MphApplcation.instance, "10013")
            selectedGoods?.let {
                // Goods whose itemType is 4 open the coupon list, and all other types open the
                // goods list. Without a selection, the click only closes the screen.
                if (it.itemType != 4) {
                    startActivity(MyGoodsActivity::class)
                } else {
                    startActivity(CouponActivity::class)
                }
            }

            finish()
        }
    }


    /**
     * Required by AudioPlayer.CompletionListener. Nothing happens when playback ends.
     */
    override fun onPlaybackCompleted() {
    }

    /**
     * Pauses the sound and cancels both animators. Cancelling keeps an end listener from touching
     * views after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioPlayer?.pause()
        boxAnimator?.cancel()
        bgAnimator?.cancel()
        boxAnimator = null
        bgAnimator = null
    }

    companion object Launcher {
        /**
         * Passes the goods directly. The cover url is taken from boxInfo, and no box id or count
         * is put in the intent.
         */
        fun startWithGoods(
            context: Context,
            goods: ArrayList<Goods>, boxInfo: BoxInfo?
        ) {
            val intent = Intent(context, BoxGoodsDialog::class.java).apply {
                putParcelableArrayListExtra("EXTRA_DATA", goods)
                putExtra("EXTRA_URL", boxInfo?.boxCoverImg)
                putExtra("EXTRA_DATA_2", boxInfo)
            }
            context.startActivity(intent)
        }

        /**
         * Passes only the box id and count, so the activity itself asks the view model to open the
         * box.
         */
        fun startWithBoxId(
            context: Context,
            boxId: String, boxNum: Int, boxInfo: BoxInfo?, url: String?
        ) {
            val intent = Intent(context, BoxGoodsDialog::class.java).apply {
                putExtra("EXTRA_STRING", boxId)
                putExtra("EXTRA_INT", boxNum)
                putExtra("EXTRA_DATA_2", boxInfo)
                putExtra("EXTRA_URL", url)
            }
            context.startActivity(intent)
        }
    }

}
