/*
 * Holds an installed app's label, package name and icon for display, with plain getters and
 * setters and no logic.
 */
package com.soltalix.datas;

import android.graphics.drawable.Drawable;

/** An installed app shown in the app grid (not stored). */
public class AppObj {
    /**
     * All fields start null until set, since the implicit no-argument constructor is the only one.
     */
    private String name;
    private String packageName;
    private Drawable icon;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
