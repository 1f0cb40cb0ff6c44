/*
 * Maps the base load-more states to this module's layout and view ids. In the end state it also
 * fills in the tip text, using a fixed message when no end text is set.
 */
package com.syvara.core.loadmore;

import android.text.TextUtils;

import com.syvara.core.R;
import com.syvara.core.common.adapter.BaseViewHolder;

/**
 * <pre>
 *     desc   : 自定义上分下页视图
 * </pre>
 */
public class CustomLoadMoreView extends LoadMoreView {
    private String endText;

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_load_more_view;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // super.convert sets the visibility of all three views first; the end text is written
        // afterwards, and only for STATUS_END.
        super.convert(holder);

        if (getStatus() == LoadMoreView.STATUS_END) {
            holder.setText(R.id.tv_load_end_tips, getEndText());
        }
    }

    public String getEndText() {
        if(TextUtils.isEmpty(endText)) return "没有更多数据了～";
        return endText;
    }

}
