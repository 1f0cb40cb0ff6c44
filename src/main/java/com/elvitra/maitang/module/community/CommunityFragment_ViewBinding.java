/*
 * Binds CommunityFragment's view fields to its inflated layout by id and wires six clickable views
 * to the fragment's one onViewClicked handler, while unbind reverses both steps. The constructor
 * must run on a fully inflated layout, because each lookup is a required one and throws
 * IllegalStateException if the id is missing or the view has the wrong type. After unbind has run,
 * the fragment's fields are null and the clickable views no longer point back at it, so calling
 * unbind a second time throws.
 */
package com.elvitra.maitang.module.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvara.community.R;
import com.syvara.core.weight.CoreCircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.hogolife.base.banner.Banner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private CommunityFragment target;

  /**
   * The clickable views are kept here as well as in the fragment because unbind nulls the
   * fragment's fields before it detaches the listeners.
   */
  private View viewIvLocation;

  private View viewTvAddress;

  private View viewIvQrCode;

  private View viewIvMessage;

  private View viewTvActivitiesAll;

  private View viewTvLifeAll;

  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    // Reused as a scratch slot for each clickable view, so it can be saved, cast and given a
    // listener in turn.
    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.bnTop = Utils.findRequiredViewAsType(source, R.id.bn_top, "field 'bnTop'", Banner.class);
    // Clickable views take two steps, an untyped find and then a cast, so a failure message can
    // name both the field and the click method that need the view.
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    viewIvLocation = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself, so
    // rapid taps cannot open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views go to this same handler with the clicked view, so onViewClicked
        // must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    viewTvAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode' and method 'onViewClicked'");
    target.ivQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    viewIvQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewIvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.ivAdIcon = Utils.findRequiredViewAsType(source, R.id.iv_ad_icon, "field 'ivAdIcon'", ImageView.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this id.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.rivTopP = Utils.findRequiredViewAsType(source, R.id.riv_top_p, "field 'rivTopP'", RoundedImageView.class);
    target.rivBtmP = Utils.findRequiredViewAsType(source, R.id.riv_btm_p, "field 'rivBtmP'", RoundedImageView.class);
    target.tvTopNotice = Utils.findRequiredViewAsType(source, R.id.tv_top_notice, "field 'tvTopNotice'", TextView.class);
    target.tvBtmNotice = Utils.findRequiredViewAsType(source, R.id.tv_btm_notice, "field 'tvBtmNotice'", TextView.class);
    target.clNotice = Utils.findRequiredViewAsType(source, R.id.cl_notice, "field 'clNotice'", ConstraintLayout.class);
    target.tvActivitiesTip = Utils.findRequiredViewAsType(source, R.id.tv_activities_tip, "field 'tvActivitiesTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_activities_all, "field 'tvActivitiesAll' and method 'onViewClicked'");
    target.tvActivitiesAll = Utils.castView(view, R.id.tv_activities_all, "field 'tvActivitiesAll'", TextView.class);
    viewTvActivitiesAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpActivities = Utils.findRequiredViewAsType(source, R.id.vp_activities, "field 'vpActivities'", ViewPager.class);
    target.indicatorActivities = Utils.findRequiredViewAsType(source, R.id.indicator_activities, "field 'indicatorActivities'", LinearLayout.class);
    target.clActivities = Utils.findRequiredViewAsType(source, R.id.cl_activities, "field 'clActivities'", ConstraintLayout.class);
    target.tvLifeTip = Utils.findRequiredViewAsType(source, R.id.tv_life_tip, "field 'tvLifeTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_life_all, "field 'tvLifeAll' and method 'onViewClicked'");
    target.tvLifeAll = Utils.castView(view, R.id.tv_life_all, "field 'tvLifeAll'", TextView.class);
    viewTvLifeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvLife = Utils.findRequiredViewAsType(source, R.id.rv_life, "field 'rvLife'", RecyclerView.class);
    target.clLife = Utils.findRequiredViewAsType(source, R.id.cl_life, "field 'clLife'", ConstraintLayout.class);
    target.ivBtm = Utils.findRequiredViewAsType(source, R.id.iv_btm, "field 'ivBtm'", ImageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.iv_my_new_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_my_new_red_dot, "field 'iv_my_new_red_dot'", CoreCircleImageView.class);
    // The two notice Groups are ConstraintLayout helpers that toggle the visibility of the views
    // they reference, apart from the notice container itself.
    target.gp_top_notice = Utils.findRequiredViewAsType(source,R.id.gp_top_notice,"field 'gp_top_notice'", Group.class);
    target.gp_btm_notice = Utils.findRequiredViewAsType(source,R.id.gp_btm_notice,"field 'gp_btm_notice'", Group.class);
    target.tv_no_notice = Utils.findRequiredViewAsType(source,R.id.tv_no_notice,"field 'tv_no_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // Unbinding twice is treated as a lifecycle error rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a nested or repeated call fails fast at the null
    // check.
    this.target = null;

    // Nulling each field releases the fragment's references to a view hierarchy that may already
    // be destroyed.
    target.ivBg = null;
    target.bnTop = null;
    target.ivLocation = null;
    target.tvAddress = null;
    target.ivQrCode = null;
    target.ivMessage = null;
    target.appbarLayout = null;
    target.rvMenu = null;
    target.ivAdIcon = null;
    target.vLine = null;
    target.rivTopP = null;
    target.rivBtmP = null;
    target.tvTopNotice = null;
    target.tvBtmNotice = null;
    target.clNotice = null;
    target.tvActivitiesTip = null;
    target.tvActivitiesAll = null;
    target.vpActivities = null;
    target.indicatorActivities = null;
    target.clActivities = null;
    target.tvLifeTip = null;
    target.tvLifeAll = null;
    target.rvLife = null;
    target.clLife = null;
    target.ivBtm = null;
    target.smartRefreshLayout = null;
    target.iv_my_new_red_dot = null;
    target.gp_top_notice = null;
    target.gp_btm_notice = null;
    target.tv_no_notice = null;

    // Each anonymous listener captured the fragment, so it is removed here; otherwise the views
    // would keep the fragment reachable.
    viewIvLocation.setOnClickListener(null);
    viewIvLocation = null;
    viewTvAddress.setOnClickListener(null);
    viewTvAddress = null;
    viewIvQrCode.setOnClickListener(null);
    viewIvQrCode = null;
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;
    viewTvActivitiesAll.setOnClickListener(null);
    viewTvActivitiesAll = null;
    viewTvLifeAll.setOnClickListener(null);
    viewTvLifeAll = null;
  }
}
