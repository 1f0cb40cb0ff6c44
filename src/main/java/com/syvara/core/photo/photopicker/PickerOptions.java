/*
 * Declares the color settings that the picker screens read, such as the status bar color.
 */
package com.syvara.core.photo.photopicker;

/**
 * 图片选择的配置文件
 * */
public class PickerOptions {

    public int getPrimaryColor() {
        throw null;
    }

    public int getAccentColor() {
        throw null;
    }

    public int getTitleColor() {
        throw null;
    }

    public int getBackgroundColor() {
        throw null;
    }

    public int getStatusBarColor() {
        throw null;
    }
}
