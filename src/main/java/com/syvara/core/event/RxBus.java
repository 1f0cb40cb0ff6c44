/*
 * Sends any posted object to subscribers that filter by class, all through one serialized
 * PublishSubject reached via a lazily created singleton. A subscriber receives only events posted
 * after it subscribes.
 */
package com.syvara.core.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *     desc   : 事件工具类
 * </pre>
 */
public class RxBus {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private volatile static RxBus instance;
    private final Subject<Object> subject;
    private final Map<Class<?>, Object> stickyEvents;

    /**
     * Public, so separate buses can exist next to the shared one.
     */
    public RxBus() {
        // toSerialized lets post be called from several threads at once.
        subject = PublishSubject.create().toSerialized();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static RxBus getDefault() {
        return getInstance();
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
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes events whose class is a subclass of eventType.
        return subject.ofType(eventType);
    }

    public void clearStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

}
