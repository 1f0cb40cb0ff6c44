/*
 * Logs a failed stream's throwable and replaces it with a Flowable error that holds the mapped
 * ApiException. Its Throwable-to-Flowable shape fits onErrorResumeNext.
 */
package com.elvitra.maitang.http;

import com.syvara.core.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class ErrorResumeFunction<T> implements Function<Throwable, Flowable<T>> {
    @Override
    public Flowable<T> apply(Throwable t) {
        LogUtils.e("http response func " + t.toString());
        return Flowable.error(HttpErrorMapper.toApiException(t));
    }
}
