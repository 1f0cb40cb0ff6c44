/*
 * Builds and shows ConfirmDialog instances for an activity. Every public method goes through
 * create, which sets the content, the left and right button texts and the click listener in one
 * chain, and then adds its own settings before show. The overloads differ in where the button
 * texts come from: given strings, string resources, or the CANCEL and CONFIRM defaults. Some also
 * add a title, clickable spans or a single button. No dialog is kept, and each call makes a new
 * one.
 */
package com.syvara.core.utils;

import android.app.Activity;

import com.syvara.core.dialog.ConfirmDialog;

/**
 * Confirm dialogs (ConfirmDialog) with the given texts; the listener gets the button clicks.
 */
public class MessageUtils {
    /**
     * Default left and right button texts for the overloads that take none.
     */
    private static final String CANCEL = "取消";
    private static final String CONFIRM = "确定";

    /**
     * Common builder that does not show the dialog, so callers can add a title, spans or a single
     * button before calling show.
     */
    private static ConfirmDialog create(Activity activity, String content, String left, String right,
                                        ConfirmDialog.OnButtonClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContentText(content).setButtonTexts(left, right).setListener(listener);
        return dialog;
    }

    public static void showDialog(Activity activity, String content, String left, String right,
                                  ConfirmDialog.OnButtonClickListener listener) {
        create(activity, content, left, right, listener).show();
    }

    public static void showDialog(Activity activity, String content, ConfirmDialog.OnButtonClickListener listener) {
        showDialog(activity, content, CANCEL, CONFIRM, listener);
    }

    public static void showConfirm(Activity activity, String content, String left, String right,
                                   ConfirmDialog.OnButtonClickListener listener) {
        showDialog(activity, content, left, right, listener);
    }

    public static void showConfirm(Activity activity, String content, int left, int right,
                                   ConfirmDialog.OnButtonClickListener listener) {
        // left and right are string resource ids, resolved through the activity before taking the
        // shared path.
        showDialog(activity, content, activity.getString(left), activity.getString(right), listener);
    }

    public static void showConfirmDialog(Activity activity, String content, String left, String right,
                                         ConfirmDialog.OnButtonClickListener listener) {
        showDialog(activity, content, left, right, listener);
    }

    public static void showConfirmDialog(Activity activity, String content, ConfirmDialog.OnButtonClickListener listener) {
        showDialog(activity, content, CANCEL, CONFIRM, listener);
    }

    /** Title and a content whose texts span1 and span2 are links to spanListener. */
    public static void showConfirmDialog(Activity activity, String title, String content, String span1, String span2,
                                         String left, String right, ConfirmDialog.OnButtonClickListener listener,
                                         ConfirmDialog.OnSpanClickListener spanListener) {
        ConfirmDialog dialog = create(activity, content, left, right, listener);
        // content is passed again here with span1, span2 and spanListener, after create has
        // already set it as plain text.
        dialog.setTitleText(title).setClickableContent(content, span1, span2, spanListener);
        dialog.setType(1);
        dialog.show();
    }

    public static void showSingleDialog(Activity activity, String content, ConfirmDialog.OnButtonClickListener listener) {
        ConfirmDialog dialog = create(activity, content, CANCEL, CONFIRM, listener);
        // The single CONFIRM label is applied after create has set both button texts.
        dialog.setSingleButton(CONFIRM);
        dialog.show();
    }
}
