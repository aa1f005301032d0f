/*
 * Holds one playable address of a live channel: a uKey, a url, a parser name, a sort value and a
 * resolution, plus a Long id. Equality is decided by uKey and url alone, and makeCopy yields a new
 * object with the same fields except the id.
 */
package com.soltalix.datas;

import android.text.TextUtils;

public class LiveChalUrlObj {
    private Long id;
    private String parser;
    private int resolution;
    private int sort;
    private String uKey;
    private String url;


    /**
     * Two objects are equal only when uKey and url are non-empty on both and match as strings; an
     * empty uKey or url on either side makes the result false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LiveChalUrlObj) {
            LiveChalUrlObj liveChalUrlObj = (LiveChalUrlObj) obj;
            String uKey = liveChalUrlObj.getUKey();
            String url = liveChalUrlObj.getUrl();
            return !TextUtils.isEmpty(uKey) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(this.uKey) && !TextUtils.isEmpty(this.url) && this.uKey.equals(uKey) && this.url.equals(url);
        }
        // Anything that is not a LiveChalUrlObj falls back to identity comparison, which gives
        // false here since obj cannot be this object.
        return super.equals(obj);
    }

    public LiveChalUrlObj() {
    }

    public LiveChalUrlObj(Long id, String uKey, String url, String parser, int sort, int resolution) {
        this.id = id;
        this.uKey = uKey;
        this.url = url;
        this.parser = parser;
        this.sort = sort;
        this.resolution = resolution;
    }

    /**
     * The id is not copied, so the copy's getId returns null; the copy still equals this object
     * when uKey and url are non-empty.
     */
    public LiveChalUrlObj makeCopy() {
        LiveChalUrlObj liveChalUrlObj = new LiveChalUrlObj();
        liveChalUrlObj.setUrl(this.url);
        liveChalUrlObj.setParser(this.parser);
        liveChalUrlObj.setResolution(this.resolution);
        liveChalUrlObj.setUKey(this.uKey);
        liveChalUrlObj.setSort(this.sort);
        return liveChalUrlObj;
    }

    public Long getId() {
        return this.id;
    }

    public String getParser() {
        return this.parser;
    }

    public int getResolution() {
        return this.resolution;
    }

    public int getSort() {
        return this.sort;
    }

    public String getUKey() {
        return this.uKey;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setParser(String parser) {
        this.parser = parser;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUKey(String uKey) {
        this.uKey = uKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only uKey, url and sort are printed; for example uKey "a", url "u" and sort 2 give
     * LiveChalUrlObj->{uKey:a, url:u, sort=2}.
     */
    @Override
    public String toString() {
        return String.format("LiveChalUrlObj->{uKey:%s, url:%s, sort=%d}", this.uKey, this.url, this.sort);
    }
}
