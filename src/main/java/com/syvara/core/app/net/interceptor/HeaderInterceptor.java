/*
 * Adds JSON content type, platform, token, street code and community ID headers to every request.
 * The last three are read from stored preferences on each call, so updated values apply at once.
 */
package com.syvara.core.app.net.interceptor;

import com.syvara.core.app.net.base.NetConfig;
import com.syvara.core.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http请求头拦截
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String token = SpUtils.getInstance().getString("Token", "");
        String streetCode = SpUtils.getInstance().getString("street", "");
        String communityID = SpUtils.getInstance().getString("communityId", "");

        // addHeader appends instead of replacing, so a header the request already carries is sent
        // twice; a missing preference is sent as an empty value.
        Request.Builder requestBuilder = originRequest.newBuilder()
                .addHeader(NetConfig.contentTypeKey, NetConfig.jsonContentType)
                .addHeader(NetConfig.systemHeaderKey, NetConfig.platformAndroid)
                .addHeader(NetConfig.tokenKey, token)
                .addHeader(NetConfig.streetCodeKey, streetCode)
                .addHeader(NetConfig.communityIdKey, communityID);

        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }
}
