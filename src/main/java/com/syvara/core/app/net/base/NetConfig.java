/*
 * Holds header names, fixed header values and per-build endpoints used by the network layer.
 * baseUrl, hostUrl and appId are computed once, when the class is first loaded, by matching
 * LibraryConfig's build type against debug, uat and release. LibraryConfig must therefore hold its
 * build type before anything touches NetConfig, and later changes are not seen. An unmatched build
 * type leaves both URLs empty and appId 0.
 */
package com.syvara.core.app.net.base;

import com.syvara.core.config.LibraryConfig;

public class NetConfig {
    //----------------------- key Start -----------------------//
    // 公共请求参数
    // token
    public static String tokenKey = "Token";
    //街道编号
    public static String streetCodeKey = "streetCode";
    //小区ID
    public static String communityIdKey = "communityId";

    // 请求头参数
    public static String contentTypeKey = "Content-Type";
    /**
     * Sent by HeaderInterceptor with platformAndroid as its value.
     */
    public static String systemHeaderKey = "X-gvb-header-system";
    //----------------------- key End -----------------------//

    //----------------------- Content-Type Start -----------------------//
    public static String jsonContentType = "application/json;charset=UTF-8";
    //----------------------- Content-Type End -----------------------//

    //----------------------- 平台 Start -----------------------//
    public static String platformAndroid = "Android";
    //----------------------- 平台 End -----------------------//

    //----------------------- 第三方配置 App key Start -----------------------//
    public static String baseUrl = getBaseUrl();
    /**
     * For each matched build type, hostUrl is baseUrl without the trailing server-api/ path.
     */
    public static String hostUrl = getHostUrl();
    public static int    appId   = getAppId();
    //----------------------- 第三方配置 App key End -----------------------//

    static {
        // Static initialisers run in textual order, so this executes after the three fields above
        // are already set.
        LibraryConfig.getInstance().getBuildType();
    }

    private static String getHostUrl() {
        String host = "";
        // equals is called on the build type, so a null build type throws during class loading.
        if (LibraryConfig.getInstance().getBuildType().equals("debug")) {
            host = "http://test1.service.example";
        } else if (LibraryConfig.getInstance().getBuildType().equals("uat")) {
            host = "http://test2.service.example";
        } else if (LibraryConfig.getInstance().getBuildType().equals("release")) {
            host = "https://live.service.example";
        }
        return host;
    }

    private static String getBaseUrl() {
        String host = "";
        if (LibraryConfig.getInstance().getBuildType().equals("debug")) {
            host = "http://test1.service.example/server-api/";
        } else if (LibraryConfig.getInstance().getBuildType().equals("uat")) {
            host = "http://test2.service.example/server-api/";
        } else if (LibraryConfig.getInstance().getBuildType().equals("release")) {
            host = "https://live.service.example/server-api/";
        }
        return host;
    }

    private static int getAppId() {
        int timId = 0;
        if (LibraryConfig.getInstance().getBuildType().equals("debug")) {
            timId = 0;
        } else if (LibraryConfig.getInstance().getBuildType().equals("uat")) {
            timId = 0;
        } else if (LibraryConfig.getInstance().getBuildType().equals("release")) {
            // Every branch, like the unmatched case, yields 0.
            timId = 0;
        }
        return timId;
    }
}
