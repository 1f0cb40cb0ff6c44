package com.syvara.core.app.net.base;

public interface IHttpConstant {
    // The H5 host as a Retrofit base URL, which must end with a slash.
    String H5_BASE_URL = NetConfig.hostUrl + "/";
}
