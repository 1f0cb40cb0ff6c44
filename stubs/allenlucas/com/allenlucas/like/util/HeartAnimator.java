// Stand-in for the allenlucas like module's HeartAnimator: limits how many likes count in a time window.
package com.allenlucas.like.util;

import android.os.SystemClock;

import java.util.ArrayDeque;

public class HeartAnimator {
    private final ArrayDeque<Long> accepted = new ArrayDeque<>();
    private int maxLikes = Integer.MAX_VALUE;
    private long windowMs;

    /** At most maxLikes likes are accepted in any seconds-long window. */
    public void setLimit(int maxLikes, int seconds) {
        this.maxLikes = maxLikes;
        this.windowMs = seconds * 1000L;
    }

    public boolean tryLike() {
        long now = SystemClock.uptimeMillis();
        while (!accepted.isEmpty() && now - accepted.peekFirst() >= windowMs) {
            accepted.pollFirst();
        }
        if (accepted.size() >= maxLikes) {
            return false;
        }
        accepted.addLast(now);
        return true;
    }
}
