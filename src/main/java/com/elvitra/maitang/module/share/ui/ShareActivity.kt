/*
 * Shows a shareable QR card for one record, either an exit strip or a visitor pass, chosen by the
 * shareType extra and fetched by the shareKey extra through ShareViewModel. initData requests the
 * data before observeData subscribes, which still works because LiveData hands an observer its
 * latest value once it becomes active. Each observer hides the loading indicator and fills the
 * same card views with its own text, background and QR image, and the share button opens
 * SharePopup2 over the card.
 */
package com.elvitra.maitang.module.share.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.core.app.base.BaseToolBarActivity
import com.syvara.core.utils.TimeUtils
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.ExitStrip
import com.elvitra.maitang.data.bean.Visitor
import com.elvitra.maitang.share.ShareViewModel
import com.elvitra.maitang.share.ShareViewModelFactory
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.weight.popup.SharePopup2
import kotlinx.android.synthetic.main.activity_share.toolbar
import org.jetbrains.anko.sdk27.coroutines.onClick

class ShareActivity : BaseToolBarActivity() {

    private val mViewModel by lazy {

        ViewModelProviders.of(this, ShareViewModelFactory())
            .get(ShareViewModel::class.java)
    }

    /**
     * Created on first access, wrapping the card_share CardView; the button click and onDestroy
     * both reach it through this lazy.
     */
    private val mPop: SharePopup2 by lazy {
        findViewById<CardView>(R.id.card_share).run {
            SharePopup2(this@ShareActivity, this)
        }
    }

    private var shareType: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun initData(savedInstanceState: Bundle?) {
        showToast(null)
        // 初始化toolbar
        initToolbar(toolbar, getString(R.string.share_code))
        // 隐藏默认toolbar下划线
        hideToolbarLine()

        // Both extras are required: the !! throws a NullPointerException when the launching intent
        // omits either one.
        val entryKey = intent.getStringExtra("shareKey")!!

        shareType = intent.getStringExtra("shareType")!!
        // Only the exact value "exitStrip" selects the exit strip; every other type loads a
        // visitor with the same key.
        when (shareType) {
            "exitStrip" -> {//离场条
                mViewModel.loadExitStrip(entryKey)
            }

            else -> {//访客码
                mViewModel.loadVisitor(entryKey)
            }
        }


        findViewById<Button>(R.id.btn_share).onClick {
            findViewById<ConstraintLayout>(R.id.root_share).run { mPop.showAtBottom(this) }
        }


        observeData()
    }

    private fun observeData() {
        mViewModel.run {
            //访客码
            resultLiveData.observe(this@ShareActivity, Observer<Visitor.VisitorInfo?> {
                hideLoading()
                // A null value still hides the loading indicator but leaves the card unchanged.
                if (it == null) return@Observer
                bindVisitor(it)

            })

            //离场条
            exitStripLiveData.observe(this@ShareActivity, Observer<ExitStrip.ExitStripInfoBean?> {
                hideLoading()
                if (it == null) return@Observer
                bindExitStrip(it)
            })
        }
    }

    /**
     * 离场条
     */
    private fun bindExitStrip(bean: ExitStrip.ExitStripInfoBean) {

        // Exit strips reuse the visitor layout: the title and the community label are relabelled,
        // and the community field below holds the person's name.
        findViewById<TextView>(R.id.tv_share_title).setText(getString(R.string.exit_qrcode))

        findViewById<TextView>(R.id.tv_share_community_title).setText(getString(R.string.name))

        findViewById<ImageView>(R.id.iv_share_bg).setImageResource(R.drawable.bg_exit_strip)

        //姓名
        findViewById<TextView>(R.id.tv_share_community).text = NullSafeDefaults.orEmptyString(bean.exitPersonName)

        //地址
        findViewById<TextView>(R.id.tv_share_room_num).text = NullSafeDefaults.orEmptyString(bean.residenceAddress)

        //离场时间
        findViewById<TextView>(R.id.tv_share_time).text =
            TimeUtils.formatTime(NullSafeDefaults.orZeroLong(bean.exitTime))


        findViewById<ImageView>(R.id.iv_share_bg).setImageResource(R.drawable.bg_exit_strip)
        // exitTime is a Long formatted by TimeUtils.formatTime, while the visitor's visitTime is
        // shown as text; the QR image is loaded from exitQrcodeUrl into iv_share_code.
        ImageLoader.getInstance().loadImage(NullSafeDefaults.orEmptyString(bean.exitQrcodeUrl), findViewById<ImageView>(R.id.iv_share_code))
    }

    /**
     * The room line joins building, unit and house names in that order with no separator, so "B2",
     * "U1" and "301" give "B2U1301".
     */
    @SuppressLint("SetTextI18n")
    private fun bindVisitor(bean: Visitor.VisitorInfo) {
        findViewById<TextView>(R.id.tv_share_note).text = getString(R.string.share_visitor_note)

        // The visitor QR image comes from bean.qrcode.url; qrcode itself is dereferenced directly,
        // and only its url goes through NullSafeDefaults.
        findViewById<ImageView>(R.id.iv_share_bg).setImageResource(R.drawable.bg_share_visitor)
        //小区
        findViewById<TextView>(R.id.tv_share_community).text = NullSafeDefaults.orEmptyString(bean.communityName)
        //地址
        findViewById<TextView>(R.id.tv_share_room_num).text =
            NullSafeDefaults.orEmptyString(bean.buildingName) +
                    NullSafeDefaults.orEmptyString(bean.unitName) +
                    NullSafeDefaults.orEmptyString(bean.houseName)
        //预约时间
        findViewById<TextView>(R.id.tv_share_time).text =
            NullSafeDefaults.orEmptyString(bean.visitTime)
        //二维码
        ImageLoader.getInstance().loadImage(NullSafeDefaults.orEmptyString(bean.qrcode.url), findViewById<ImageView>(R.id.iv_share_code))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading mPop here builds the popup if the share button was never tapped.
        mPop.dismiss()
    }
}
