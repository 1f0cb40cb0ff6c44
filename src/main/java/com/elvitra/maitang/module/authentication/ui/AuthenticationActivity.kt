/*
 * Collects three identity photos (front, back and handheld), uploads each one, and then submits
 * the three keys the server returned. Tapping an image slot stores that slot in currentType and
 * opens the photo picker. The chosen path arrives either through the picker callback or through an
 * activity result with request code 1201. It is size-checked, saved in the slot's path field and
 * uploaded through the view model. The upload observer reads currentType to decide which slot gets
 * the preview, key and flag. Picking a second photo before the first response arrives would send
 * that response to the newer slot.
 */
package com.elvitra.maitang.module.authentication.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.photo.photopicker.OnPickerResultListener
import com.syvara.core.utils.FileSaveUtil
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.utils.image.ImageLoader
import com.syvara.core.weight.SelectPhotoPop
import com.elvitra.maitang.module.authentication.model.AuthenticationViewModel
import com.elvitra.maitang.module.authentication.model.AuthenticationViewModelFactory
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import java.io.File
import kotlinx.android.synthetic.main.activity_authentication.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Acts as the picker's result listener through onPhotosPicked; it also accepts a path returned
 * through onActivityResult.
 */
class AuthenticationActivity : BaseActivity(), OnPickerResultListener {

    override fun getLayoutId(): Int = R.layout.activity_authentication

    private val mViewModel by lazy {
        ViewModelProviders.of(this, AuthenticationViewModelFactory()).get(AuthenticationViewModel::class.java)
    }
    //拍照相关
    private val mPhotoPop by lazy { SelectPhotoPop(this, this) }
    //身份证正面
    private var positiveUploaded = false
    //反面
    private var backUploaded = false
    //手持
    private var lastUploaded = false

    /**
     * Slot ids that are compared against currentType, where -1 means no slot is waiting for an
     * upload result.
     */
    private val positiveType = 0
    private val backType = 1
    private val lastType = 2
    //当前点击类型
    private var currentType = -1
    //当前图片路径
    private var positivePath = ""
    private var backPath = ""
    private var lastPath = ""
    //网络key
    private var positiveKey = ""
    private var backKey = ""
    private var lastKey = ""
    override fun initData(savedInstanceState: Bundle?) {
        this@AuthenticationActivity.iv_authentication_title_back.onClick {
            finish()
        }
        this@AuthenticationActivity.iv_authentication_positive.onClick {
            selectType(positiveType)
        }
        this@AuthenticationActivity.iv_authentication_back.onClick {
            selectType(backType)
        }
        this@AuthenticationActivity.iv_authentication_last.onClick {
            selectType(lastType)
        }
        this@AuthenticationActivity.tv_authentication_submit.onClick {
            // Slots are checked in the order front, back, handheld, and only the first missing one
            // is reported. Both the flag and a non-empty key are required, because a successful
            // upload whose first row has a null key stores an empty key with the flag still true.
            if (!positiveUploaded || TextUtils.isEmpty(positiveKey)) {
                ToastUtil2.show(appContext, R.string.authentication_positive_hint)
                return@onClick
            }
            if (!backUploaded || TextUtils.isEmpty(backKey)) {
                ToastUtil2.show(appContext, R.string.authentication_back_hint)
                return@onClick
            }
            if (!lastUploaded || TextUtils.isEmpty(lastKey)) {
                ToastUtil2.show(appContext, R.string.authentication_last_hint)
                return@onClick
            }
            showLoading(null, false)
            mViewModel.submitAuthData(positiveKey,backKey,lastKey)
        }
        observeViewModel()
        styleTextViews()
    }

    private fun observeViewModel() {
        mViewModel.uploadResponse.observe(this@AuthenticationActivity, Observer{
                hideLoading()
                // A null upload result puts the pending slot back to its placeholder drawable and
                // clears its key and flag. A failed re-upload therefore also discards an earlier
                // successful image for that slot.
                if (it == null) {
                    when (currentType) {
                        positiveType -> {
                            loadImage(R.drawable.ic_authentication_positive, iv_authentication_positive)
                            positiveKey = ""
                            positiveUploaded = false
                        }
                        backType -> {
                            loadImage(R.drawable.ic_authentication_back, iv_authentication_back)
                            backKey = ""
                            backUploaded = false
                        }
                        lastType -> {
                            loadImage(R.drawable.ic_authentication_last, iv_authentication_last)
                            lastKey = ""
                            lastUploaded = false
                        }
                    }
                    currentType = -1
                    return@Observer
                }
            // Only the first row's key is kept. If rows is null or empty, nothing changes and
            // currentType is not reset, so the slot stays pending until the next tap.
            if (!it.rows.isNullOrEmpty()){
                when (currentType) {
                    positiveType -> {
                        loadImage(positivePath, iv_authentication_positive)
                        positiveKey = NullSafeDefaults.orEmptyString(it.rows[0].key)
                        positiveUploaded = true
                    }
                    backType -> {
                        loadImage(backPath, iv_authentication_back)
                        backKey = NullSafeDefaults.orEmptyString(it.rows[0].key)
                        backUploaded = true
                    }
                    lastType -> {
                        loadImage(lastPath, iv_authentication_last)
                        lastKey = NullSafeDefaults.orEmptyString(it.rows[0].key)
                        lastUploaded = true
                    }
                }
                currentType = -1
            }

        })
        mViewModel.submitResponse.observe(this@AuthenticationActivity, Observer {
                hideLoading()
                // A null submit result only hides the loading view, so the screen stays open and
                // submit can be pressed again.
                if (it == null) return@Observer
                ToastUtil2.showMessage(appContext,getString(R.string.data_success))
                // Before closing, this posts an event with tag 1406 and marks the user as
                // validated in UserPrefs.
                RxBus.getInstance().post(EventTag("", 1406))
                UserPrefs.isValidate = true
                finish()

        })
    }

    private fun selectType(type: Int) {
        // Must be set before the picker opens, because uploadImage and the upload observer both
        // route by this value.
        currentType = type
        mPhotoPop.setPhotoMode(1)
        mPhotoPop.showPop(tv_authentication_submit)
    }

    override fun onPhotoPicked(path: String?) {
    }

    /**
     * Only the first picked photo is uploaded, and userCancel is not checked. A null or empty list
     * leaves every slot unchanged.
     */
    override fun onPhotosPicked(userCancel: Boolean, photos: MutableList<String>?) {
        if (photos.isNullOrEmpty()) return
        uploadImage(photos[0])
    }

    private fun uploadImage(path: String) {
        //大于40M不能上传
        if (FileSaveUtil.getFileSize(path, 3) > 40) {
            ToastUtil2.showMessage(appContext, getString(R.string.upload_file_out_size))
            return
        }
        // The path is stored before uploading because the observer loads the preview from this
        // field once the upload succeeds.
        when (currentType) {
            positiveType -> positivePath = path
            backType -> backPath = path
            lastType -> lastPath = path
        }

        showLoading(null, true)
        mViewModel.uploadImage(File(path))
    }

    private fun loadImage(any: Any, imageView: ImageView) {
        ImageLoader.getInstance().loadImage(any, imageView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with request code 1201 is handled, and the image path is read
        // from the image_path extra.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1201 -> {
                data?.apply {
                    val path = getStringExtra("image_path")
                    uploadImage(path)
                }
            }
        }
    }

    /**
     * Applies the shared button and title styles to the submit button and the three slot captions
     * when the screen is set up.
     */
    private fun styleTextViews() {

            StyleApplier.applySmallButtonSize(tv_authentication_submit)
            StyleApplier.applyPrimaryColor(tv_authentication_submit)
            StyleApplier.applySmallTitleSize(tv_authentication_positive)
            StyleApplier.applySmallTitleSize(tv_authentication_back)
            StyleApplier.applySmallTitleSize(tv_authentication_last)

    }
}
