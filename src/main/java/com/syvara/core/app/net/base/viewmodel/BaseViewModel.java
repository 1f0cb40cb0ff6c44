/*
 * ViewModel that disposes its repository's collected subscriptions when cleared, provided a
 * repository is held in model.
 */
package com.syvara.core.app.net.base.viewmodel;

import androidx.lifecycle.ViewModel;

import com.syvara.core.app.net.base.BaseRepository;

public class BaseViewModel<M extends BaseRepository> extends ViewModel {
    private M model = null;

    // 释放仓库中的订阅
    @Override
    protected void onCleared() {
        super.onCleared();
        if (model != null) {
            model.clearDisposables();
        }
    }
}
