/*
 * Data holder that DaoSession registers as the entity of LiveChalObjDao, with twelve fields from
 * keyL to encoderFlag, of which only name and vodId take part in equality. equals and hashCode are
 * overridden together, so lists, sets and maps treat two instances with the same name and vodId as
 * one, whatever their keyL, positions, src or isFav.
 */
package com.soltalix.datas;

import android.text.TextUtils;

public class LiveChalObj {
    private Long keyL;
    private String name;
    private String colId;
    private String colName;
    private int listPos;
    private int uiPos;
    private String src;
    private String vodId;
    private boolean isFav;
    private String epgUrl;
    private String encoder;
    private String encoderFlag;

    public LiveChalObj() {
    }

    public LiveChalObj(Long keyL, String name, String colId, String colName, int listPos, int uiPos, String src, String vodId, boolean isFav, String epgUrl, String encoder, String encoderFlag) {
        this.keyL = keyL;
        this.name = name;
        this.colId = colId;
        this.colName = colName;
        this.listPos = listPos;
        this.uiPos = uiPos;
        this.src = src;
        this.vodId = vodId;
        this.isFav = isFav;
        this.epgUrl = epgUrl;
        this.encoder = encoder;
        this.encoderFlag = encoderFlag;
    }

    /**
     * The same channel: equal name and vodId, the pair that finds a channel again in FAV and
     * ALL_LIVE, so copies read from different databases compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals tolerates null: two null names count as equal and null against a
        // non-null value is unequal, so neither field needs a value before comparing.
        if (obj instanceof LiveChalObj) {
            LiveChalObj o = (LiveChalObj) obj;
            return TextUtils.equals(name, o.name) && TextUtils.equals(vodId, o.vodId);
        }
        // Any other type is unequal, and so is null, since instanceof is false for it.
        return false;
    }

    @Override
    public int hashCode() {
        // Keeps the hashCode contract with equals by hashing the same two fields, a null one
        // counting as 0; name null and vodId null give 0*31+0 = 0. Changing name or vodId while
        // the object sits in a HashSet or is a HashMap key leaves it in the wrong bucket.
        return (name == null ? 0 : name.hashCode()) * 31 + (vodId == null ? 0 : vodId.hashCode());
    }

    public Long getKeyL() {
        return this.keyL;
    }

    public void setKeyL(Long keyL) {
        this.keyL = keyL;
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

    public int getUiPos() {
        return this.uiPos;
    }

    public void setUiPos(int uiPos) {
        this.uiPos = uiPos;
    }

    public String getSrc() {
        return this.src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getVodId() {
        return this.vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public boolean getIsFav() {
        return this.isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public String getEpgUrl() {
        return this.epgUrl;
    }

    public void setEpgUrl(String epgUrl) {
        this.epgUrl = epgUrl;
    }

    public String getEncoder() {
        return this.encoder;
    }

    public void setEncoder(String encoder) {
        this.encoder = encoder;
    }

    public String getEncoderFlag() {
        return this.encoderFlag;
    }

    public void setEncoderFlag(String encoderFlag) {
        this.encoderFlag = encoderFlag;
    }
}
