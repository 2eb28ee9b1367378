package com.quararex.recommend.util.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks what the host app's manifest grants and declares.
 */
public final class PermissionChecker {

	private PermissionChecker() {
	}

	public static boolean hasPermission(Context context, String permission) {
		if (context == null || permission == null) {
			return false;
		}
		return context.getPackageManager().checkPermission(permission, context.getPackageName())
				== PackageManager.PERMISSION_GRANTED;
	}

	/** True when the activity class is declared in the host app's manifest. */
	public static boolean isComponentDeclared(Context context, String className) {
		if (context == null || className == null) {
			return false;
		}
		try {
			context.getPackageManager().getActivityInfo(new ComponentName(context.getPackageName(), className), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
