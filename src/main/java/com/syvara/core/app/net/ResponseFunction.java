/*
 * Unwraps a BaseResponse to its data without checking success; RxJava 2 rejects a null return from
 * a Function, so null data fails the stream.
 */
package com.syvara.core.app.net;

import com.syvara.core.app.net.base.BaseResponse;
import com.syvara.core.utils.LogUtils;

import io.reactivex.functions.Function;

public class ResponseFunction<T> implements Function<BaseResponse<T>,T> {
    @Override
    public T apply(BaseResponse<T> tBaseResponse) {
        LogUtils.debug("server response func" + tBaseResponse.getMessage());
        return tBaseResponse.getData();
    }
}
