/*
 * Shows the privacy-agreement confirm dialog on first launch and a prompt when there is no
 * network, then handles the dialog's answers: refusing exits every activity on the stack, and
 * agreeing reports consent and clears the first-launch flag.
 */
package com.elvitra.maitang.module.main

import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.utils.MessageUtils
import com.syvara.core.utils.NetworkUtils
import com.syvara.core.dialog.ConfirmDialog
import com.elvitra.maitang.Dialog.NotificationSettingsHelper
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.UserPrefs

class MainDialogHandle(private val mainView: MainView): ConfirmDialog.OnButtonClickListener,ConfirmDialog.OnSpanClickListener {

    private val agreementTitle = "用户服务协议及隐私条款"
    private val agreementMessage = "\t\t我们依据最新的法律，向您说明邻里通软件的服务协议及隐私政策，特想您推送本提示，请您阅读并充分理解相关条款。\n\n您点击“同意”，即代表您已阅读并同意《安居乐享服务协议》和《隐私政策》"

    fun showPrivacyDialog() {
        if (UserPrefs.isFirst) {
            // The same handler is passed as both the button listener and the span listener, so
            // taps on either linked title in the message reach onSpanClick.
            MessageUtils.showConfirmDialog(mainView.activity, agreementTitle, agreementMessage, "《安居乐享服务协议》", "《隐私政策》", "拒绝并退出", "同意", this ,this )
        }
    }

    fun showNoNetworkDialog() {
        if (!NetworkUtils.isConnected(mainView.activity)) {
            NotificationSettingsHelper.showNotificationPrompt()
        }
    }

    override fun onLeftClick() {
        ActivityStack.getInstance().exit()
    }

    override fun onRightClick() {
        // Consent is reported to the host before the first-launch flag is cleared.
        mainView.reportAgreementConsent()
        // 记录已同意协议，不再弹出
        UserPrefs.markNotFirst()
    }

    override fun onSpanClick() {
        // onSpanClick takes no argument, so both linked titles open this same agreement URL.
        AppNavigator.handleUrl(ApiUrls.getReadAgreementUrl())
    }
}
