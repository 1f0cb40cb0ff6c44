/*
 * Finds rcy_list by id in the inflated layout and assigns it to the fragment; unbind clears it and
 * throws on a second call.
 */
package com.elvitra.maitang.module.square2.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvara.community.R;
import com.syvara.core.weight.BaseSwipeRefreshLayout;

public class FairFragment_ViewBinding implements Unbinder {
  private FairFragment target;

  public FairFragment_ViewBinding(FairFragment target, View source) {
    this.target = target;

    target.rcy_list = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'rcy_list'", BaseSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FairFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcy_list = null;
  }
}
