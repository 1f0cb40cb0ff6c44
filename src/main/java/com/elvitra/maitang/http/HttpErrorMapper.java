/*
 * Turns a throwable from a network call into an ApiException with a code and a user-facing
 * message, and shows that message as a toast. Every HTTP status error gets code 1003. Parse
 * failures get 1001, connect failures and socket timeouts get 1002, and anything unmatched gets
 * 1000. A ServerException keeps its own code and message.
 */
package com.elvitra.maitang.http;

import android.content.Context;
import android.net.ParseException;

import com.syvara.core.app.net.ServerException;
import com.syvara.core.config.LibraryConfig;
import com.syvara.core.utils.ToastUtil2;
import com.google.gson.JsonParseException;
import com.elvitra.maitang.util.AppNavigator;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

public class HttpErrorMapper {
    //把具体异常转换成ApiException
    static ApiException toApiException(Throwable t) {
        int errCode;
        String errMsg;
        if (t instanceof HttpException) {
            errCode = 1003;
            Context context;
            switch (((HttpException) t).code()) {
                // Status 401 or 666 also opens the main screen before the error is returned, so
                // mapping these codes has a navigation side effect.
                case 401:
                case 666:
                    context = LibraryConfig.getInstance().getContext();
                    AppNavigator.INSTANCE.openMain(context);
                    errMsg = "token过期，请重新登录";
                    break;
                case 500:
                case 502:
                case 404:
                case 503:
                case 504:
                    errMsg = "服务器异常";
                    break;
                // A 408 gets the timeout message but keeps code 1003, while a socket timeout below
                // gets 1002.
                case 408:
                    errMsg = "请求超时";
                    break;
                default:
                    errMsg = "网络异常";
            }
        } else if (t instanceof ServerException) {
            ServerException resultException = ((ServerException) t);
            errMsg = resultException.getMessage();
            errCode = resultException.getCode();
        } else if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException) {
            errMsg = "解析错误";
            errCode = 1001;
        } else if (t instanceof ConnectException) {
            errMsg = "网络异常，请检查网络！";
            errCode = 1002;
        } else if (t instanceof SocketTimeoutException) {
            errMsg = "请求超时";
            errCode = 1002;
        } else {
            errMsg = "未知错误";
            errCode = 1000;
        }
        // Every branch reaches this toast, so each mapped error is shown to the user through the
        // library-configured context.
        ToastUtil2.showToast(LibraryConfig.getInstance().getContext(), errMsg);
        ApiException apiException = new ApiException(t, errCode);
        // The constructor sets only the cause and the code, so the message has to be assigned
        // here.
        apiException.message = errMsg;
        return apiException;
    }
}
