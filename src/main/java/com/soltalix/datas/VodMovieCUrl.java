/*
 * Plain data holder that DaoSession registers as the entity of VodMovieCUrlDao, tying a url to a
 * parent string with two ints, parentIndex and sort, all stored as given.
 */
package com.soltalix.datas;

/**
 * No equals override, so comparison is by reference, unlike VodMovieUrl, which compares parent and
 * index.
 */
public class VodMovieCUrl {
    private Long id;
    private String parent;
    private int parentIndex;
    private int sort;
    private String url;

    /**
     * id, parent and url stay null and both ints 0 until set.
     */
    public VodMovieCUrl() {
    }

    public VodMovieCUrl(Long id, String parent, int parentIndex, int sort, String url) {
        this.id = id;
        this.parent = parent;
        this.parentIndex = parentIndex;
        this.sort = sort;
        this.url = url;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParent() {
        return this.parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getParentIndex() {
        return this.parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
