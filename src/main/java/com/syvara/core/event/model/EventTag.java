/*
 * Immutable pair of an arbitrary tag object and an integer code, both fixed at construction.
 */
package com.syvara.core.event.model;

/**
 * <p>
 * 事件追踪--各向总线时
 */
public class EventTag {
    // 标识哪个界面或哪个页面
    private Object tag;
    // 标识更新的事件类型
    private int code;

    public EventTag(Object tag, int code) {
        this.tag = tag;
        this.code = code;
    }

    public Object getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }
}
