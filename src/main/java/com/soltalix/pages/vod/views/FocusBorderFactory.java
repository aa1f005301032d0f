/*
 * Process-wide registry that maps string keys to FocusBorderUtils, so a screen can register a
 * border under a key and later move it by that key. Ins lazily creates the single instance. reg
 * builds a border into a layout and stores it, exec forwards a target view to the border for that
 * key, and unReg drops and releases one entry. release empties the map and discards the instance,
 * so the next Ins starts with an empty registry.
 */
package com.soltalix.pages.vod.views;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

public class FocusBorderFactory {
    private static final String TAG = "FocusBorderFactory";
    private static FocusBorderFactory instance = null;
    private ArrayMap<String, FocusBorderUtils> map = new ArrayMap<>();

    private FocusBorderFactory() {
    }

    public static FocusBorderFactory Ins() {
        if (instance == null) {
            synchronized (FocusBorderFactory.class) {
                if (instance == null) {
                    instance = new FocusBorderFactory();
                }
            }
        }
        return instance;
    }

    public void exec(String key, View targetView) {
        // Null keys, empty keys and keys with no entry are ignored.
        if (!TextUtils.isEmpty(key)) {
            FocusBorderUtils utils = this.map.getOrDefault(key, null);
            if (utils != null) {
                utils.exec(targetView);
            }
        }
    }

    public FocusBorderUtils reg(String key, ViewGroup borderLayout) {
        return reg(key, borderLayout, null);
    }

    public void release() {
        this.map.clear();
        instance = null;
    }

    public void unReg(String key) {
        if (!TextUtils.isEmpty(key)) {
            FocusBorderUtils utils = this.map.remove(key);
            if (utils != null) {
                utils.release();
            }
        }
    }

    public FocusBorderUtils reg(String key, ViewGroup borderLayout, FocusBorderUtils.Params params) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Registering a key that already exists first releases the old entry, so each key holds at
        // most one border.
        unReg(key);
        FocusBorderUtils focusBorderUtils = new FocusBorderUtils();
        // If borderLayout is null, build returns null and the key maps to null, so exec does
        // nothing for that key even though the returned object is non-null.
        this.map.put(key, focusBorderUtils.build(borderLayout, params));
        return focusBorderUtils;
    }
}
