/*
 * Sends uncaught exceptions to one callback set by install, which it keeps in static fields shared
 * by two catchers. The process-wide default uncaught handler reports exceptions from any thread.
 * When asked, the main thread also runs a guarded loop that reports throwables and then resumes
 * handling messages.
 */
package com.syvara.core.crash;

import android.os.Handler;
import android.os.Looper;

public final class CrashHandler {

    private static CrashHandler.Callback handler;
    private static boolean initialized = false;

    /**
     * Only the first call takes effect; later calls keep the first callback. Without loopMainThread
     * the main thread's loop is left to its host, and only other threads' exceptions are caught.
     */
    public static synchronized void install(CrashHandler.Callback exceptionHandler, boolean loopMainThread) {
        if (initialized) {
            return;
        }
        initialized = true;
        handler = exceptionHandler;
        // 主线程消息队列监听
        if (loopMainThread) (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public void run() {
                // A throwable thrown out of Looper.loop ends that call, so each pass starts the
                // loop again to keep the main thread serving messages. This runnable runs on the
                // main looper, so the nested loop takes over dispatch.
                while(true) {
                    try {
                        Looper.loop();
                    } catch (Throwable throwable) {
                        if (CrashHandler.handler != null) {
                            CrashHandler.handler.handle(Looper.getMainLooper().getThread(), throwable);
                        }
                    }
                }
            }
        });
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The callback runs without rethrowing, so after it returns the failing thread simply
        // ends.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                if (CrashHandler.handler != null) {
                    CrashHandler.handler.handle(t, e);
                }
            }
        });
    }

    public interface Callback {
        void handle(Thread thread, Throwable throwable);
    }
}
