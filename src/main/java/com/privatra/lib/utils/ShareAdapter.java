/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance with typed
 * getters and setters keyed by string. Setters write through a single shared editor and commit
 * synchronously. Getters return false, 0 or null when the key is empty or absent. String lists are
 * stored as one string joined with "##" and split again on read, and the app's version code is
 * kept under "ver".
 */
package com.privatra.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAdapter {
    private static volatile ShareAdapter shareAdapter;

    /**
     * Double-checked locking on the volatile field builds the instance once; once it exists, the
     * context passed to later calls is ignored.
     */
    public static ShareAdapter Ins(Context context) {
        if (shareAdapter == null) {
            synchronized (ShareAdapter.class) {
                if(shareAdapter == null) {
                    shareAdapter = new ShareAdapter(context);
                }
            }
        }
        return shareAdapter;
    }

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private ShareAdapter() {}

    private ShareAdapter(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public boolean getB(String key) {
        if (TextUtils.isEmpty(key)) return false;
        return preferences.getBoolean(key, false);
    }

    public int getI(String key) {
        if (TextUtils.isEmpty(key)) return 0;
        return preferences.getInt(key, 0);
    }

    public List<String> getImgUrls(String key) {
        String urls = getStr(key);
        if (TextUtils.isEmpty(urls)) {
            return new ArrayList<>();
        }
        // Example: a stored "a.png##b.png" yields [a.png, b.png]. Wrapping in ArrayList makes the
        // result resizable, since Arrays.asList returns a fixed-size list.
        return new ArrayList<>(Arrays.asList(urls.split("##")));
    }

    public long getL(String key) {
        if (TextUtils.isEmpty(key)) return 0;
        return preferences.getLong(key, 0L);
    }

    public String getStr(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return preferences.getString(key, null);
    }

    /**
     * Clears the singleton so the next Ins call builds a fresh instance; callers holding this
     * object must fetch a new one from Ins before further use.
     */
    public void release() {
        shareAdapter = null;
        preferences = null;
        editor = null;
    }

    public void removeKey(String key) {
        if (TextUtils.isEmpty(key)) return;
        editor.remove(key);
        editor.commit();
    }

    /**
     * A null or empty list removes the key rather than storing an empty string, so getImgUrls then
     * returns an empty list. For [a, b, c] the stored value is "a##b##c".
     */
    public void saveImgUrls(String key, List<String> urls) {
        StringBuilder builder = new StringBuilder();
        int urlSize = urls==null?0:urls.size();
        if (urlSize > 0) {
            builder.append(urls.get(0));
            for (int i = 1; i < urlSize; i++) {
                builder.append("##").append(urls.get(i));
            }
            setStr(key, builder.toString());
        } else {
            removeKey(key);
        }
    }

    /**
     * If the package lookup fails, nothing is written and getVer keeps returning its earlier
     * value.
     */
    public void saveVer(Context context) {
        PackageManager manager = context.getPackageManager();
        if(manager != null) {
            PackageInfo info;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                int versionCode = info.versionCode;
                editor.putInt("ver", versionCode).apply();
                editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Empty keys are ignored, and commit writes to disk before returning.
     */
    public void setB(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        editor.remove(key);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setI(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        editor.remove(key);
        editor.putInt(key, value);
        editor.commit();
    }

    public void setL(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        editor.remove(key);
        editor.putLong(key, value);
        editor.commit();
    }

    public void setStr(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        editor.remove(key);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns -1 until saveVer has stored a version code.
     */
    public int getVer() {
        return preferences.getInt("ver", -1);
    }
}
