package com.privatra.lib.datas;

import android.text.TextUtils;

/**
 * Describes one downloadable app by package name, version code, URL, MD5 and size, all kept as
 * strings; isDataOk is true only when all five are non-empty. Identity is the package name. equals
 * and hashCode both use it when it is non-empty and otherwise fall back to Object identity, so the
 * two stay consistent.
 */
public class CompanyAppObj {
    private String md5;
    private String packageName;
    private String size;
    private String url;
    private String verCode;

    @Override
    public boolean equals(Object o) {
        if (o != null && o.getClass() == getClass()) {
            CompanyAppObj appObj = (CompanyAppObj) o;
            // Example: two objects with package "x" are equal whatever their URLs; two objects
            // with empty names are equal only if they are the same instance.
            if (!(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appObj.getPackageName()) || !packageName.equals(appObj.getPackageName()))) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(packageName) ? super.hashCode() : packageName.hashCode();
    }

    public boolean isDataOk() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(verCode) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(size);
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
