/*
 * Plain data holder that DaoSession registers as the entity of LiveKindObjDao, with an id, a colId
 * and colName pair and five more values: pType, sort, haveChildren, chalNum and pageNum. Nothing
 * is checked or derived; each setter stores its argument and each getter returns it.
 */
package com.soltalix.datas;

public class LiveKindObj {
    private Long id;
    private String colId;
    private String colName;
    private int pType;
    private int sort;
    private boolean haveChildren;
    private int chalNum;
    private int pageNum;

    /**
     * Leaves id, colId and colName null, every int 0 and haveChildren false until the setters run.
     */
    public LiveKindObj() {
    }

    /**
     * Takes chalNum before pageNum, the reverse of LiveCacheKindObj's constructor; both are ints,
     * so passing them in the other order compiles and stores them crossed.
     */
    public LiveKindObj(Long id, String colId, String colName, int pType, int sort, boolean haveChildren, int chalNum, int pageNum) {
        this.id = id;
        this.colId = colId;
        this.colName = colName;
        this.pType = pType;
        this.sort = sort;
        this.haveChildren = haveChildren;
        this.chalNum = chalNum;
        this.pageNum = pageNum;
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

    public int getPType() {
        return this.pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean getHaveChildren() {
        return this.haveChildren;
    }

    public void setHaveChildren(boolean haveChildren) {
        this.haveChildren = haveChildren;
    }

    public int getChalNum() {
        return this.chalNum;
    }

    public void setChalNum(int chalNum) {
        this.chalNum = chalNum;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
