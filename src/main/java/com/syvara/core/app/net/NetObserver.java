/*
 * Base subscriber for network streams: it cancels itself before any data arrives when the device
 * has no network, passes each item to the subclass's handleResponse, and by default only logs
 * errors.
 */
package com.syvara.core.app.net;

import com.syvara.core.config.LibraryConfig;
import com.syvara.core.utils.LogUtils;
import com.syvara.core.utils.NetworkUtils;
import com.syvara.core.utils.ToastUtil2;

public abstract class NetObserver<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    /**
     * 初始化
     */
    @Override
    protected void onStart() {
        super.onStart();
        //网络是否可用
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil2.showToast(LibraryConfig.getInstance().getContext(),"当前网络不可用，请检查网络！");
            // 尚未释放时取消订阅
            if (!isDisposed()) {
                // super.onStart has already requested items, so disposing here cancels the
                // upstream subscription instead of leaving the request running.
                dispose();
            }
        }
    }

    @Override
    public void onNext(T response) {
        //处理响应数据
        handleResponse(response);
    }

    @Override
    public void onError(Throwable throwable) {
        //请求失败回调
        LogUtils.debug("onError : " + throwable.toString());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void handleResponse(T response);
}
