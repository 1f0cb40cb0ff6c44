/*
 * Abstract type with no members, returned by PermissionRequest.getChecker.
 */
package com.syvara.core.app.permission;

public abstract class PermissionChecker {
}
