package com.zenvino.observe.functions;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import com.zenvino.observe.BuildConfig;
import com.zenvino.observe.util.PackageInfo;

import java.util.Locale;

import org.json.JSONObject;

public class CommonFunctions {

	/**
	 * True when the key is present and its value is not JSON null.
	 */
	public static boolean has(JSONObject jsonObject, String key) {
		return !jsonObject.isNull(key);
	}

	/**
	 * Value of the "client" header of the JSP requests: platform and version code.
	 */
	public static String getClient(Context context) {
		return "android;" + getVersionCode(context);
	}

	public static Locale getCurrentLocale(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return context.getResources().getConfiguration().getLocales().get(0);
		}
		return context.getResources().getConfiguration().locale;
	}

	public static String getBCP47Locale(Context context) {
		return getCurrentLocale(context).toLanguageTag();
	}

	public static int getVersionCode(Context context) {
		return PackageInfo.getVersionCode(context);
	}

	public static int getInDIP(int dp, Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Tile size in pixels: the large default only on screens denser than the density limit and
	 * above the SDK limit, 256 elsewhere (as UpgradeProcedures sets on such devices).
	 */
	public static int getDefaultOSMResolution(Context context) {
		if (context.getResources().getDisplayMetrics().density > BuildConfig.OSM_DEFAULT_RESOLUTION_DENSITY_LIMIT
				&& Build.VERSION.SDK_INT > BuildConfig.OSM_DEFAULT_RESOLUTION_SDK_LIMIT) {
			return BuildConfig.OSM_DEFAULT_RESOLUTION;
		}
		return 256;
	}
}
