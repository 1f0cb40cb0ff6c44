/*
 * Builds one shared OkHttpClient, created lazily on the first getInstance call and reused by every
 * RetrofitManager. The constructor sets 60-second timeouts, an in-memory per-host cookie store and
 * host name checking through the platform default verifier. It also adds HeaderInterceptor as an
 * application interceptor and, in debug builds, body logging as a network interceptor.
 * LibraryConfig must be ready before the first getInstance call, because the debug flag is read
 * only once, here.
 */
package com.syvara.core.app.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.syvara.core.config.LibraryConfig;
import com.syvara.core.app.net.interceptor.HeaderInterceptor;

public class HttpClientManager {
    private OkHttpClient client;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile HttpClientManager instance;
    private static final HttpLoggingInterceptor loggingInterceptor = new
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    private HttpClientManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connection failures are not retried silently; the error goes straight to the caller.
        builder.retryOnConnectionFailure(false);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.cookieJar(new CookieJar() {
            // Keyed by host name only; each saveFromResponse replaces the whole list for that
            // host, so cookies absent from the latest response are dropped.
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url.host(), cookies);
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(url.host());
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });
        builder.followRedirects(true);
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The platform default is looked up on every call, so a verifier set later through
                // HttpsURLConnection still applies.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        if (LibraryConfig.getInstance().isDebug()) {
            builder.addNetworkInterceptor(loggingInterceptor);
        }
        builder.addInterceptor(new HeaderInterceptor());
        client = builder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
