// Stand-in for Tencent IM SDK TIMRefreshListener: told when conversations change.
package com.tencent.imsdk;

public interface TIMRefreshListener {
    void onRefresh();
}
