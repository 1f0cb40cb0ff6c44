// Stand-in for Tencent IM SDK TIMGroupManager: the groups the logged-in user has joined, in memory.
package com.tencent.imsdk;

import java.util.LinkedHashSet;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Set<String> joinedGroups = new LinkedHashSet<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * The group is joined at once and the reason is ignored. In the SDK, this sends a join
     * request, which the group may have to approve.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        joinedGroups.add(groupId);
        callBack.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        if (!joinedGroups.remove(groupId)) {
            callBack.onError(10007, "not a group member");
            return;
        }
        callBack.onSuccess();
    }

    public Set<String> getJoinedGroups() {
        return joinedGroups;
    }

    void clearGroups() {
        joinedGroups.clear();
    }
}
