/*
 * Declares the checker lookup, resume and cancel operations that PermissionActivity invokes on its
 * held request.
 */
package com.syvara.core.app.permission;

public class PermissionRequest{
    PermissionChecker getChecker() {
        throw null;
    }

    public void resumeWith(PermissionRequest permissionRequest) {
        throw null;
    }

    public void cancel() {
        throw null;
    }
}
