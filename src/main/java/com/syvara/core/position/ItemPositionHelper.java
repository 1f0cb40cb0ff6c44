/*
 * Fixed position mapping for list adapters: findPosition returns 0 and getPositionOffset returns
 * the position unchanged.
 */
package com.syvara.core.position;

import java.util.List;

/**
 * @Description: Adapter列表--item位置助手
 */
public abstract class ItemPositionHelper<T> {
    /**
     * 根据位置【position】获取当前数据
     */
    public final int findPosition(List<T> items, int position) {
        return 0;
    }

    public final int getPositionOffset(int position) {
        return position;
    }

}
