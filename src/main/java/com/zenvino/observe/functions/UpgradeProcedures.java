/*
 * Applies one-time data migrations on each call, each tracked by its own completion flag in the
 * default preferences. A step whose flag is set is skipped, while a step whose condition fails, or
 * which throws, leaves its flag unset and is tried again on the next call. After the flagged
 * steps, the stored version code is compared with the running one, and a change clears the
 * session.
 */
package com.zenvino.observe.functions;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvino.observe.R;
import com.zenvino.observe.model.GetGroupsResponse;
import com.zenvino.observe.model.Group;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class UpgradeProcedures {
    private static final String LOG_TAG = "UpgradeProcedures";

    public static void upgradeProcedure(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean completed;
        // Deleting the old tile cache needs storage permission. Without it the flag stays false
        // and the deletion is retried later.
        if (!preferences.getBoolean("upgradeProcedureCompleteV129679", false)) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/osmdroid/tiles/MyOSM";
                deleteRecursive(new File(path));
                completed = true;
                preferences.edit().putBoolean("upgradeProcedureCompleteV129679", completed).apply();
                Log.d("UPGRADE_PROC", "upgradeProcedureCompleteV129679");
            }
        }

        if (!preferences.getBoolean("upgradeProcedureCompleteV129783", false)) {
            // Devices at or below 2.5 density, or running Android M or lower, get a map resolution
            // of 256. On other devices the flag is never set, so this check repeats on every call.
            if (context.getResources().getDisplayMetrics().density <= 2.5f //lower then xxhdpi
                    || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                preferences
                        .edit()
                        .putInt(PreferenceConstants.KEY_MAP_RESOLUTION, 256)
                        .putBoolean("upgradeProcedureCompleteV129783", true)
                        .apply();
                Log.d("UPGRADE_PROC", "upgradeProcedureCompleteV129783");
            }
        }

        // Runs unconditionally once, forcing a new login and clearing the selected group.
        if (!preferences.getBoolean("upgradeProcedureCompleteV129793", false)) {
            preferences
                    .edit()
                    .remove(PreferenceConstants.KEY_SESSION)
                    .remove(PreferenceConstants.KEY_SELECTED_GROUP)
                    .putBoolean("upgradeProcedureCompleteV129793", true)
                    .apply();
        }

        // Replaces empty group names with the "not available" string and writes the groups back.
        // The flag is set even when no groups are stored, but a JsonSyntaxException leaves it
        // unset so the step runs again.
        if (!preferences.getBoolean("upgradeProcedureCompleteV129797", false)) {
            try {
                String groupsDataString = preferences.getString(PreferenceConstants.KEY_GROUPS, null);
                if (groupsDataString != null) {
                    Gson gson = new Gson();
                    GetGroupsResponse groupsResponse = gson.fromJson(groupsDataString, GetGroupsResponse.class);
                    for (Group group : groupsResponse.getGroups()) {
                        if (StringUtils.isEmpty(group.getGroupName())) {
                            group.setGroupName(context.getString(R.string.general_na));
                        }
                    }
                    groupsDataString = gson.toJson(groupsResponse);
                    preferences
                            .edit()
                            .putString(PreferenceConstants.KEY_GROUPS, groupsDataString)
                            .apply();
                }
                preferences
                        .edit()
                        .putBoolean("upgradeProcedureCompleteV129797", true)
                        .apply();
            } catch (JsonSyntaxException e) {
                Log.e(LOG_TAG, e.toString(), e);
            }
        }

        // The default of -1 matches no real version code, so the first run also clears the session
        // before recording the current code.
        if(preferences.getInt(PreferenceConstants.KEY_BEFORE_UPDATE_VERSION_CODE, -1) != CommonFunctions.getVersionCode(context)){
            preferences
                    .edit()
                    .remove(PreferenceConstants.KEY_SESSION)
                    .putInt(PreferenceConstants.KEY_BEFORE_UPDATE_VERSION_CODE, CommonFunctions.getVersionCode(context))
                    .apply();
        }
    }

    /**
     * Deletes depth-first, removing children before their parent, because File.delete fails on a
     * non-empty directory. Failed deletions are ignored.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        // Null for a plain file, and for a directory whose listing cannot be read.
        File[] children = fileOrDirectory.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
}
