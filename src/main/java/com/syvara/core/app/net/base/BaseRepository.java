/*
 * Base for data repositories: each instance builds its own RetrofitManager on construction and
 * creates service interfaces from it. It also collects RxJava subscriptions for disposal in bulk
 * and can encrypt a payload as JSON with a stored public key.
 */
package com.syvara.core.app.net.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvara.core.app.net.RetrofitManager;
import com.syvara.core.utils.LogUtils;
import com.syvara.core.utils.SpUtils;
import com.syvara.framework.mobile.common.security.SyvaraSecurity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseRepository {
    private RetrofitManager   retrofitManager;
    private CompositeDisposable compositeDisposable;

    public BaseRepository() {
        this.init((String) null);
    }

    public BaseRepository(String baseUrl) {
        this.init(baseUrl);
    }

    public void addDisposable(Disposable disposable) {
        if (this.compositeDisposable == null) {
            this.compositeDisposable = new CompositeDisposable();
        }
        this.compositeDisposable.add(disposable);
    }

    public void clearDisposables() {
        if (this.compositeDisposable != null) {
            // Setting the field to null after dispose lets a later addDisposable start a fresh
            // container, since a disposed CompositeDisposable would dispose anything added to it
            // at once.
            this.compositeDisposable.dispose();
            this.compositeDisposable = null;
        }
    }

    protected void init(String baseUrl) {
        this.retrofitManager = new RetrofitManager();
        // Overridable, yet called from both constructors, so an override runs before subclass
        // fields are initialised.
        this.retrofitManager.getRetrofit(baseUrl);
    }

    protected <T> T createService(Class<T> service) {
        return this.retrofitManager.create(service);
    }

    /**
     * 加密
     */
    protected String encryptData(Object data) throws Exception {
        //获取公钥
        String publicKey = SpUtils.getInstance().getString("public_key", "");
        if (TextUtils.isEmpty(publicKey)) {
            // With no key stored, this returns an empty string instead of throwing, so the empty
            // string is the only sign that nothing was encrypted.
            return "";
        }
        //使用公钥加密
        String json = JSON.toJSONString(data);
        LogUtils.debug("json == " + json);
        return SyvaraSecurity.encryptByPublicKey(json, publicKey);
    }

    protected boolean checkSuccess(BaseResponse baseResponse) {
        return baseResponse != null && baseResponse.isSuccess();
    }
}
