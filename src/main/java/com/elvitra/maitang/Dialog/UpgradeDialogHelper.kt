/*
 * Shows at most one upgrade prompt at a time, held in the dialog field. Each show call first drops
 * a dialog whose owner activity is finishing or destroyed. It then builds an optional or a forced
 * ConfirmDialog only if no dialog is held; otherwise the call does nothing, even when isForce
 * differs. The dismiss listeners and a failed show reset the field, which allows the next prompt.
 */
package com.elvitra.maitang.Dialog

import android.app.Activity
import android.content.DialogInterface
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.dialog.ConfirmDialog

object UpgradeDialogHelper {
    private var dialog: ConfirmDialog? = null

    fun show(activity: Activity, isForce: Boolean, callback: UpgradeCallback) {
        clearStaleDialog()
        if (isForce) {
            showForceDialog(activity, callback)
        } else {
            showNormalDialog(activity, callback)
        }
    }

    private fun showNormalDialog(activity: Activity, callback: UpgradeCallback) {
        // The null check makes repeat calls a no-op while a prompt is open, and only the right
        // button calls onConfirm.
        if (dialog == null) {
            dialog = ConfirmDialog(activity).apply {
                setContentText("检测到有新版本")
                setButtonTexts("取消", "升级")
                setListener(object : ConfirmDialog.OnButtonClickListener {
                    override fun onLeftClick() {}
                    override fun onRightClick() {
                        callback.onConfirm()
                    }
                })
            }.apply {
                setOnDismissListener(ClearDialogOnDismiss)
            }
            showDialog(activity)
        }
    }

    private fun showForceDialog(activity: Activity, callback: UpgradeCallback) {
        if (dialog == null) {
            dialog = ConfirmDialog(activity).apply {
                setContentText("检测到有新版本")
                setSingleButton("确认升级")
                // Back and outside taps are disabled, so the forced prompt cannot be cancelled
                // that way.
                enableCancel(false)
                enableCancelOutside(false)
                setListener(object : ConfirmDialog.OnButtonClickListener {
                    override fun onLeftClick() {}
                    override fun onRightClick() {
                        callback.onConfirm()
                    }
                })
            }.apply {
                setOnDismissListener(ClearForceDialogOnDismiss)
            }
            showDialog(activity)
        }
    }

    private fun clearStaleDialog() {
        val owner = dialog?.ownerActivity
        // A dialog with no owner set is kept, because only an owner that is known to be finishing
        // or destroyed counts as stale.
        if (owner != null && (owner.isFinishing || owner.isDestroyed)) {
            dialog = null
        }
    }

    private fun showDialog(activity: Activity) {
        try {
            // The owner is set before show so that clearStaleDialog can later test this activity.
            dialog?.setOwnerActivity(activity)
            dialog?.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
            // On failure the field is cleared so that a later show call can build a fresh dialog,
            // and a toast reports the error.
            dialog = null
            activity.let {
                ToastUtil2.showToast(it, "升级模块出错...")
            }
        }
    }

    interface UpgradeCallback {
        fun onConfirm()
    }

    private object ClearDialogOnDismiss : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            UpgradeDialogHelper.dialog = null
        }
    }

    private object ClearForceDialogOnDismiss : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            UpgradeDialogHelper.dialog = null
        }
    }
}
