/*
 * Finds rcy_list by id in the inflated layout and stores it in the fragment's field; unbind clears
 * that field.
 */
package com.elvitra.maitang.module.square2.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvara.community.R;
import com.syvara.core.weight.BaseSwipeRefreshLayout;

public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  public AttentionFragment_ViewBinding(AttentionFragment target, View source) {
    this.target = target;

    target.rcy_list = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'rcy_list'", BaseSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AttentionFragment target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcy_list = null;
  }
}
