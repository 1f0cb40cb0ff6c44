/*
 * Lazily builds one Retrofit per manager on the shared OkHttpClient, with RxJava 2 call adapters
 * and Gson conversion.
 */
package com.syvara.core.app.net;

import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.syvara.core.app.net.base.NetConfig;

public class RetrofitManager {
    private Retrofit retrofit;

    private void initRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // A null or empty base URL falls back to NetConfig.baseUrl.
        builder.baseUrl(TextUtils.isEmpty(baseUrl) ? NetConfig.baseUrl : baseUrl);
        builder.client(HttpClientManager.getInstance().getClient());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
    }

    public Retrofit getRetrofit(String baseUrl) {
        // Only the first URL takes effect; later calls, including setBaseUrl with a different URL,
        // return the existing instance.
        if (retrofit == null) {
            this.initRetrofit(baseUrl);
        }
        return retrofit;
    }

    public void setBaseUrl(String baseUrl) {
        getRetrofit(baseUrl);
    }

    public <T> T create(Class<T> service) {
        // Requires getRetrofit or setBaseUrl first; otherwise retrofit is still null and this
        // throws NullPointerException.
        return retrofit.create(service);
    }
}
