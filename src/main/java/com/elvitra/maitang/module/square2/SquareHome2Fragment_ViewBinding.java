/*
 * Assigns SquareHome2Fragment's tab strip, pager and publish button from the inflated view by id,
 * and each required lookup throws IllegalStateException if the id is missing or has the wrong
 * type. unbind nulls the three fields, and since the target is cleared on the first call, a second
 * call throws.
 */
package com.elvitra.maitang.module.square2;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvara.community.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class SquareHome2Fragment_ViewBinding implements Unbinder {
  private SquareHome2Fragment target;

  public SquareHome2Fragment_ViewBinding(SquareHome2Fragment target, View source) {
    this.target = target;

    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", ScrollIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.fab_send = Utils.findRequiredViewAsType(source, R.id.fab_send, "field 'fab_send'", Button.class);
  }

  @Override
  public void unbind() {
    SquareHome2Fragment target = this.target;
    // A null target means unbind already ran, so the repeat call is reported as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabIndicator = null;
    target.viewPager = null;
    target.fab_send = null;
  }
}
