/*
 * Plain data holder that DaoSession registers as the entity of LiveCacheKindObjDao, with an id, a
 * colId and colName pair and two ints, pageNum and chalNum; each setter stores its argument
 * unchecked.
 */
package com.soltalix.datas;

/**
 * Without an equals override, two instances holding the same colId are unequal unless they are the
 * same object.
 */
public class LiveCacheKindObj {
    private Long id;
    private String colId;
    private String colName;
    private int pageNum;
    private int chalNum;

    /**
     * Leaves the three object fields null and both ints 0.
     */
    public LiveCacheKindObj() {
    }

    public LiveCacheKindObj(Long id, String colId, String colName, int pageNum, int chalNum) {
        this.id = id;
        this.colId = colId;
        this.colName = colName;
        this.pageNum = pageNum;
        this.chalNum = chalNum;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getChalNum() {
        return this.chalNum;
    }

    public void setChalNum(int chalNum) {
        this.chalNum = chalNum;
    }
}
