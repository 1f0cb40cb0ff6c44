package com.syvara.core.event;

import io.reactivex.j;
import io.reactivex.z.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *     desc   : 事件工具类
 * </pre>
 */
public class RxBus {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built bus.
     */
    private volatile static RxBus instance;
    private final c<Object> subject;
    private final Map<Class<?>, Object> stickyEvents;

    /**
     * The constructor is public, so a separately created bus does not share events with
     * getInstance().
     */
    public RxBus() {
        subject = io.reactivex.z.a_2.g().f();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        // The outer check skips the lock once created; the inner check stops two racing threads
        // from both creating one.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        subject.onNext(event);
    }

    /**
     * 根据eventType过滤事件
     */
    public <T> j<T> toObservable(Class<T> eventType) {
        return subject.b(eventType);
    }

    public void clearStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

}
