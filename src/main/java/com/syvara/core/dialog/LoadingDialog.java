/*
 * Creates a loading dialog through a builder that records the message text and cancel flags. In
 * create it inflates the layout, shows or hides the tip text, and hands that TextView to the
 * dialog. Keeping the TextView lets setMessage change the text while the dialog is showing. A
 * dialog that never received a message view ignores setMessage.
 */
package com.syvara.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvara.core.R;

/**
 * <pre>
 *     desc   : 加载对话框
 * </pre>
 */
public class LoadingDialog extends Dialog {

    /**
     * Set by Builder.create; stays null for a dialog made with the constructor alone.
     */
    private TextView messageView;

    /**
     * constructor
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMessageView(TextView msgView) {
        this.messageView = msgView;
    }

    public void setMessage(String content) {
        if (this.messageView == null) return;
        this.messageView.setText(content);
    }

    /**
     * 自定义进度条Dialog建造者
     */
    public static class Builder {
        private String message;
        private Context context;
        /**
         * Cleared when setMessage receives null or empty text.
         */
        private boolean showMessage = true;
        /**
         * Both cancel flags start false, so back and outside touches do not dismiss the dialog
         * unless enabled.
         */
        private boolean cancelable = false;
        private boolean cancelOutside = false;

        /**
         * constructor
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示文字
         *
         * @see LoadingDialog#setMessage(String)
         */
        public Builder setMessage(String message) {
            this.message = message;
            // A later non-empty setMessage does not turn the tip back on; setShowMessage(true)
            // must be called after it.
            if (TextUtils.isEmpty(message)) {
                setShowMessage(false);
            }
            return this;
        }

        /**
         * 是否显示提示文字
         */
        public Builder setShowMessage(boolean isShowMessage) {
            this.showMessage = isShowMessage;
            return this;
        }

        /**
         * 返回键是否可以取消
         */
        public Builder setCancelable(boolean isCancelable) {
            this.cancelable = isCancelable;
            return this;
        }

        /**
         * 触摸外部是否可以取消
         */
        public Builder setCancelOutside(boolean isCancelOutside) {
            this.cancelOutside = isCancelOutside;
            return this;
        }

        /**
         * 自定义进度条Dialog
         */
        public LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.DialogStyle);

            TextView msgText = (TextView) view.findViewById(R.id.tv_tip);
            // When showMessage is off the tip is GONE; setMessage on the dialog still changes its
            // text, but the text stays hidden.
            if (showMessage) {
                msgText.setVisibility(View.VISIBLE);
                msgText.setText(message);
            } else {
                msgText.setVisibility(View.GONE);
            }

            loadingDialog.setContentView(view);
            loadingDialog.setMessageView(msgText);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelOutside);
            return loadingDialog;
        }
    }
}
