/*
 * Describes a live column with its id and name, a second id and name pair, and a sort value. It
 * offers only getters and setters and holds no logic.
 */
package com.soltalix.datas;

public class LiveCKindObj {
    /**
     * The boxed id stays null on an object built with the empty constructor.
     */
    private Long id;
    private String colId;
    private String colName;
    /**
     * pColId and pColName are set independently of colId and colName, and nothing here links or
     * checks them.
     */
    private String pColId;
    private String pColName;
    /**
     * The sort value is a primitive int, so it defaults to 0 when unset and can never be null.
     */
    private int sort;

    public LiveCKindObj() {
    }

    /**
     * Takes the fields in declaration order and stores each argument as given, without checks.
     */
    public LiveCKindObj(Long id, String colId, String colName, String pColId, String pColName, int sort) {
        this.id = id;
        this.colId = colId;
        this.colName = colName;
        this.pColId = pColId;
        this.pColName = pColName;
        this.sort = sort;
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

    public String getPColId() {
        return this.pColId;
    }

    public void setPColId(String pColId) {
        this.pColId = pColId;
    }

    public String getPColName() {
        return this.pColName;
    }

    public void setPColName(String pColName) {
        this.pColName = pColName;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
