// Stand-in for Tencent IM SDK TIMFriendshipManager: user profiles kept in memory.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private TIMUserProfile profile(String id) {
        TIMUserProfile profile = profiles.get(id);
        if (profile == null) {
            profile = new TIMUserProfile();
            profiles.put(id, profile);
        }
        return profile;
    }

    /** Keys "Tag_Profile_IM_Nick" and "Tag_Profile_IM_Image" set the nickname and face URL. */
    public void modifySelfProfile(HashMap<String, Object> values, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        TIMUserProfile profile = profile(user);
        if (values.containsKey("Tag_Profile_IM_Nick")) {
            profile.nickName = String.valueOf(values.get("Tag_Profile_IM_Nick"));
        }
        if (values.containsKey("Tag_Profile_IM_Image")) {
            profile.faceUrl = String.valueOf(values.get("Tag_Profile_IM_Image"));
        }
        callBack.onSuccess();
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        callBack.onSuccess(profile(user));
    }

    /**
     * The forceUpdate argument is ignored, and an unknown id gets a new empty profile at once. In
     * the SDK, forceUpdate chooses whether profiles are fetched from the server.
     */
    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : ids) {
            result.add(profile(id));
        }
        callBack.onSuccess(result);
    }
}
