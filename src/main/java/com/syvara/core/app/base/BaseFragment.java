/*
 * Gives fragments the same inflate-then-init order as the activities, plus a single notion of
 * being seen. A fragment counts as seen only while it is resumed, has the user-visible hint and is
 * not hidden. onResume, onPause, setUserVisibleHint and onHiddenChanged each call
 * updateVisibility, which acts only when that combined answer flips. The first flip to seen
 * triggers lazyLoad once, and each flip back reports how long that stretch lasted. The loading
 * dialog is kept one at a time, as in the activity base.
 */
package com.syvara.core.app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvara.core.dialog.LoadingDialog;

/**
 * Inflates getLayoutId(), then calls initView and initData. lazyLoad runs when the fragment is
 * shown while isFirstLoad is set; the time it stays shown goes to reportVisitDuration.
 */
public abstract class BaseFragment extends Fragment {
    protected Context          mContext;
    protected FragmentActivity mActivity;
    /**
     * Cleared just before the first lazyLoad, so a subclass can set it back to true to load again
     * on the next show.
     */
    protected boolean          isFirstLoad = true;
    protected boolean          isUserVisible;

    /**
     * Only meaningful while isUserVisible is true. It is set on each flip to seen, and since
     * isUserVisible starts false, every flip to unseen follows one.
     */
    private long          visibleSince;
    private LoadingDialog loadingDialog;

    public abstract int getLayoutId();

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void lazyLoad() {
    }

    protected void reportVisitDuration(long visitDurationTime) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden();
        if (visible == isUserVisible) {
            return;
        }
        isUserVisible = visible;
        if (visible) {
            visibleSince = SystemClock.elapsedRealtime();
            if (isFirstLoad) {
                isFirstLoad = false;
                lazyLoad();
            }
        } else {
            // For example, a fragment shown at elapsedRealtime 10000 and hidden at 25000 reports
            // 15000 ms.
            reportVisitDuration(SystemClock.elapsedRealtime() - visibleSince);
        }
    }

    /**
     * Leaves the host activity unless the fragment keeps the back press for itself.
     */
    public void goBack() {
        if (!interceptBack()) {
            mActivity.finish();
        }
    }

    public boolean interceptBack() {
        return false;
    }

    /**
     * Unlike goBack, this finishes the host without asking interceptBack.
     */
    public void backToActivity() {
        mActivity.finish();
    }

    public void showToast(String msg) {
        // Any earlier dialog is dismissed first, so only one is held.
        hideLoading();
        loadingDialog = new LoadingDialog.Builder(mActivity).setMessage(msg).create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void hideKeyboard() {
        View view = mActivity.getCurrentFocus();
        // There is nothing to hide when no view in the activity has focus.
        if (view != null) {
            ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
