/*
 * Wraps one named private SharedPreferences file for string values, plus static boolean flags in
 * the app's default preferences file. The instance keeps a single editor, so a clear takes effect
 * together with the next commit or put.
 */
package com.evtafen.library.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences存取：按文件名的字符串存储，及默认文件中的布尔开关
 */
public class PreferenceHelper {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String get(String key) {
        // A missing key reads as an empty string, not null.
        return prefs.getString(key, "");
    }

    /**
     * 立即保存
     */
    public void put(String key, String value) {
        // commit writes synchronously on the calling thread.
        editor.putString(key, value).commit();
    }

    /**
     * 清空，commit后生效
     */
    public void clear() {
        editor.clear();
    }

    public void commit() {
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
