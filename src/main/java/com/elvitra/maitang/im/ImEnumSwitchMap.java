/*
 * Holds lookup tables indexed by enum ordinal for the IM SDK's conversation type and group-system
 * element type. Each listed constant gets a case number from 1 upward, so switch code can branch
 * on fixed ints. Constants that are not listed stay 0.
 */
package com.elvitra.maitang.im;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupSystemElemType;

public final class ImEnumSwitchMap {
    public static final int[] $SwitchMap$com$tencent$imsdk$TIMConversationType = new int[TIMConversationType.values().length];
    public static final int[] $SwitchMap$com$tencent$imsdk$TIMGroupSystemElemType;

    static {
        $SwitchMap$com$tencent$imsdk$TIMConversationType[TIMConversationType.C2C.ordinal()] = 1;
        $SwitchMap$com$tencent$imsdk$TIMConversationType[TIMConversationType.Group.ordinal()] = 2;
        $SwitchMap$com$tencent$imsdk$TIMConversationType[TIMConversationType.System.ordinal()] = 3;
        // This table is created inside the static block but before any of its entries are written.
        // For example, the revoke-group type maps to 4 and the delete-group type maps to 1.
        $SwitchMap$com$tencent$imsdk$TIMGroupSystemElemType = new int[TIMGroupSystemElemType.values().length];
        $SwitchMap$com$tencent$imsdk$TIMGroupSystemElemType[TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE.ordinal()] = 1;
        $SwitchMap$com$tencent$imsdk$TIMGroupSystemElemType[TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE.ordinal()] = 2;
        $SwitchMap$com$tencent$imsdk$TIMGroupSystemElemType[TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE.ordinal()] = 3;
        $SwitchMap$com$tencent$imsdk$TIMGroupSystemElemType[TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE.ordinal()] = 4;
    }
}
