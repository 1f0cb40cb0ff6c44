/*
 * Forwards each possible result point that the ZXing decoder reports to the viewfinder view, which
 * adds it to its point set.
 */
package com.syvara.core.scan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 *描述 必须实现的回调
 */

public final class ResultPointAdapter implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ResultPointAdapter(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossiblePoint(point);
    }
}
