package com.zenvino.observe.util;

import android.content.Context;

import com.zenvino.observe.BuildConfig;

public class PackageInfo {

    public static int getVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }
}
