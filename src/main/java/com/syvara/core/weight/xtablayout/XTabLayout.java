/*
 * Adds nothing to TabLayout: both constructors only pass their arguments on, so all behaviour
 * comes from the Material view.
 */
package com.syvara.core.weight.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
