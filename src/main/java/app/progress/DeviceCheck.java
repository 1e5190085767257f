/*
 * Reports whether the running Android release is Lollipop, API level 21, or newer.
 */
package app.progress;

import android.os.Build;

/**
 * Whether this device can use the games services.
 */
public class DeviceCheck {

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
