/*
 * Shows a two-button confirmation dialog from a fixed layout, with chainable setters for the
 * title, content, button texts and listener. The constructor inflates the layout and wires the
 * button handlers, so any setter can be called right after construction. Button clicks do nothing
 * until setListener supplies a listener. Type 1 keeps the dialog open on a left click and blocks
 * every way of cancelling it.
 */
package com.syvara.core.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvara.core.R;

public class ConfirmDialog extends BaseDialog {
    private TextView titleText, contentText, leftButton, rightButton;
    private View centerLine;
    private ConfirmDialog.OnButtonClickListener listener;

    // 弹窗类型
    private int type = 0;

    public ConfirmDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * 设置弹窗类型
     */
    public void setType(int type) {
        this.type = type;
        // Only type 1 changes settings, so setting 0 afterwards does not undo the left gravity or
        // bring back cancelling.
        if(type == 1){
            contentText.setGravity(Gravity.LEFT);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_confirm);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        leftButton = (TextView) findViewById(R.id.tv_dialog_left_button);
        rightButton = (TextView) findViewById(R.id.tv_dialog_right_button);
        centerLine = findViewById(R.id.v_dialog_center_line);
        setClickListeners();
    }

    private void setClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is ignored and the dialog stays open, even for type
                // 0.
                if (listener != null){
                    // Only type 0 dismisses here, so in type 1 the left button just notifies the
                    // listener and the dialog stays on screen.
                    if(type == 0){
                        dismiss();
                    }
                    listener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Once a listener is set, the right button dismisses for every type before it
                    // notifies.
                    dismiss();
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * 是否可取消
     */
    public void enableCancel(boolean isCancelable){
        setCancelable(isCancelable);
    }

    /**
     * 点击区域外是否可取消
     */
    public void enableCancelOutside(boolean isCancelOutside){
        setCanceledOnTouchOutside(isCancelOutside);
    }

    public ConfirmDialog setTitleText(String title) {
        titleText.setText(title);
        // Shows the title as well as setting its text; setTitle(int) does the same.
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void setTitle(int resId) {
        titleText.setText(resId);
        titleText.setVisibility(View.VISIBLE);
    }

    public ConfirmDialog setContentText(String content) {
        contentText.setText(content);
        return this;
    }

    public ConfirmDialog setClickableContent(String content, final String clickTxt, final String clickTxt1, final OnSpanClickListener listener) {
        // LinkMovementMethod is what lets the ClickableSpans receive taps on the text.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(buildClickableSpan(content, clickTxt, clickTxt1, listener));
        return this;
    }

    /**
     * Marks the last occurrence of each of the two strings as clickable, and both spans call the
     * same listener. For example, with content "Read Terms and Terms" and clickTxt "Terms",
     * lastIndexOf gives 15, so the span covers indices 15 to 20. Both strings must occur in
     * content, because lastIndexOf returns -1 otherwise and setSpan rejects a negative start.
     */
    private SpannableStringBuilder buildClickableSpan(String content, final String clickTxt, final String clickTxt1, final OnSpanClickListener listener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onSpanClick();
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onSpanClick();
            }
        };
        stringBuilder.setSpan(clickableSpan, content.lastIndexOf(clickTxt), content.lastIndexOf(clickTxt) + clickTxt.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan1, content.lastIndexOf(clickTxt1), content.lastIndexOf(clickTxt1) + clickTxt1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public ConfirmDialog setButtonTexts(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
        return this;
    }

    public ConfirmDialog setButtonTextResIds(int left, int right) {
        leftButton.setText(left);
        rightButton.setText(right);
        return this;
    }

    /**
     * Hides the left button and the divider and gives the right button a single-button background;
     * no method here restores them.
     */
    public ConfirmDialog setSingleButton(String right) {
        leftButton.setText("");
        leftButton.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
        rightButton.setText(right);
        rightButton.setBackgroundResource(R.drawable.sel_dialog_btn_bg_single);
        return this;
    }

    /**
     * Neither button reacts until this is called with a non-null listener.
     */
    public ConfirmDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnButtonClickListener {

        void onLeftClick();

        void onRightClick();
    }

    /**
     * Called when either clickable part of the text passed to setClickableContent is tapped.
     */
    public interface OnSpanClickListener {

        void onSpanClick();
    }
}
