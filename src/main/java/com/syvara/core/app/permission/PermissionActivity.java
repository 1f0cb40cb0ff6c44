/*
 * Activity base that forwards three things to a held PermissionRequest: activity results with
 * request code 401, permission-request results, and destruction.
 */
package com.syvara.core.app.permission;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.syvara.core.utils.LogUtils;

public abstract class PermissionActivity extends AppCompatActivity {
    private PermissionRequest permissionRequest;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 401 is the only request code routed to openSettingResult; other results stop at the
        // superclass.
        if (requestCode == 401) {
            openSettingResult(requestCode);
        }
    }

    /**
     * Logs the code, then hands the held request back to itself through resumeWith; nothing
     * happens when no request is held.
     */
    protected void openSettingResult(int requestCode) {
        LogUtils.info("permission--setting" + requestCode);
        if (permissionRequest != null) {
            permissionRequest.resumeWith(permissionRequest);
            throw null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissionRequest != null){
            permissionRequest.getChecker();
            throw null;
        }
    }

    @Override
    protected void onDestroy() {
        if(permissionRequest != null){
            permissionRequest.cancel();
            throw null;
        }else{
            super.onDestroy();
        }
    }
}
