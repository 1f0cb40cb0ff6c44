/*
 * Dialog base whose only constructor applies the DialogStyle theme to every subclass.
 */
package com.syvara.core.dialog;

import android.app.Dialog;
import android.content.Context;

import com.syvara.core.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.DialogStyle);
    }
}
