/*
 * Plain data holder that DaoSession registers as the entity of LiveCacheChalObjDao, with an id, a
 * name, a colId and colName pair and an int listPos; each setter stores its argument as given.
 */
package com.soltalix.datas;

/**
 * equals and hashCode are inherited from Object, so two instances with equal fields still count as
 * different keys in a set or map.
 */
public class LiveCacheChalObj {
    private Long id;
    private String name;
    private String colId;
    private String colName;
    private int listPos;

    public LiveCacheChalObj() {
    }

    public LiveCacheChalObj(Long id, String name, String colId, String colName, int listPos) {
        this.id = id;
        this.name = name;
        this.colId = colId;
        this.colName = colName;
        this.listPos = listPos;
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

    public String getColId() {
        return this.colId;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public String getColName() {
        return this.colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public int getListPos() {
        return this.listPos;
    }

    public void setListPos(int listPos) {
        this.listPos = listPos;
    }
}
