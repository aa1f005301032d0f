/*
 * Plain data holder that DaoSession registers as the entity of UrlInfoDao: an id, a name and an
 * int sort, stored and returned unchanged.
 */
package com.soltalix.datas;

public class UrlInfo {
    private Long id;
    private String name;
    private int sort;

    /**
     * Leaves id and name null and sort 0.
     */
    public UrlInfo() {
    }

    public UrlInfo(Long id, String name, int sort) {
        this.id = id;
        this.name = name;
        this.sort = sort;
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

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
