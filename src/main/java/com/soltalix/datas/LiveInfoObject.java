/*
 * Plain data holder that DaoSession registers as the entity of LiveInfoObjectDao, with an id and
 * three strings, name, info and url, each set and returned as is.
 */
package com.soltalix.datas;

/**
 * No equals override, so instances compare by reference.
 */
public class LiveInfoObject {
    private Long id;
    private String name;
    private String info;
    private String url;

    /**
     * All four fields stay null until set.
     */
    public LiveInfoObject() {
    }

    public LiveInfoObject(Long id, String name, String info, String url) {
        this.id = id;
        this.name = name;
        this.info = info;
        this.url = url;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
