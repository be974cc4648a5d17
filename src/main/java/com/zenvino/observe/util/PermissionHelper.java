/*
 * Checks whether a Function appears in a JSON list of strings kept under the "functions" key of
 * the default shared preferences. The constructor loads the list once and loadFunctions rereads
 * it, and hasUserFunction tests that cached copy.
 */
package com.zenvino.observe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvino.observe.model.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PermissionHelper {
    private SharedPreferences sp;
    private ArrayList<String> functions;

    public PermissionHelper(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        loadFunctions();
    }

    public void loadFunctions() {

        String json = sp.getString("functions", null);
        if (json != null) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson gson = new Gson();
            functions = gson.fromJson(json, type);
        }
    }

    public boolean hasUserFunction(Function function) {
        
        // Matching uses function.toString(); if no list has been loaded, every check returns
        // false.
        if(functions!= null)
            return functions.contains(function.toString());
        return false;
    }
}
