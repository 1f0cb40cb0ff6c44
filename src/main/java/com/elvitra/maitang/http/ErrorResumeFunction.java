package com.elvitra.maitang.http;

import com.syvara.core.utils.LogUtils;

import io.reactivex.d;
import io.reactivex.functions.Function;

public class ErrorResumeFunction<T> implements Function<Throwable, d<T>> {
    @Override
    public d<T> apply(Throwable t) {
        LogUtils.e("http response func " + t.toString());
        return d.a(HttpErrorMapper.toApiException(t));
    }
}
