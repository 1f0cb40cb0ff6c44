package com.syvara.core.app.net.base.viewmodel;

import androidx.lifecycle.u;

import com.syvara.core.app.net.base.BaseRepository;

public class BaseViewModel<M extends BaseRepository> extends u {
    private M model = null;

    // 释放仓库中的订阅
    @Override
    protected void b() {
        super.b();
        // model may still be null, and then there is nothing to clear.
        if (model != null) {
            model.clearDisposables();
        }
    }
}
