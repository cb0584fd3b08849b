/*
 * Looks up the application's manifest meta-data, stores the key in Config.KEY, then runs
 * InitOption on the application context. The init flag is set last, so any failure leaves it false
 * and a later call tries again.
 */
package net.peldavia.open.android.lib;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.init.InitOption;

/**
 * Reads the registration key from the manifest meta-data entry net.peldavia.open.key and initialises
 * the library at most once.
 */
public class MapOutOpenInitializer {
	private static boolean init = false;

	public static void init(Application ctx) {
		if (!init) {
			try {
				ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				// A missing meta-data bundle and an empty key both throw. A NameNotFoundException
				// is only printed, which also leaves init false.
				if (appInfo.metaData == null) {
					throw new RuntimeException("No registration key");
				}
				String key = appInfo.metaData.getString("net.peldavia.open.key");
				if (TextUtils.isEmpty(key)) {
					throw new RuntimeException("No registration key");
				} else {
					// KEY is already stored by the time InitOption.init runs.
					Config.KEY = key;
					InitOption.getInstance()
							  .init(ctx.getApplicationContext());
					init = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
	}
}
