/*
 * Supplies the array of animators that a caller runs on a given view.
 */
package com.syvara.core.anim;

import android.animation.Animator;
import android.view.View;

/**
 * <p>
 * 自定义动画接口
 */
public interface AnimatorProvider {
    Animator[] createAnimators(View view);
}
