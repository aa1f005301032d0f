/*
 * Data holder that DaoSession registers as the entity of VodMovieDao, with thirteen fields: an id,
 * string fields such as title, parent, url and img, two longs rTimeStamp and cTimeStamp, an int
 * number, and score kept as a String. Each accessor reads or writes one field unchanged; nothing
 * is validated or computed.
 */
package com.soltalix.datas;

/**
 * Unlike VodKind, equals and hashCode are not overridden, so two instances with identical fields
 * are distinct to contains, indexOf or a HashSet unless they are the same object.
 */
public class VodMovie {
    private Long id;
    private String title;
    private String parent;
    private String url;
    private String img;
    private String exTitle;
    private String exxTitle;
    private long rTimeStamp;
    private int number;
    private long cTimeStamp;
    private String clsName;
    /**
     * score is text, so any numeric order needs parsing first; String order puts "10" before "9".
     */
    private String score;
    private String remarks;

    /**
     * Leaves every reference null and rTimeStamp, number and cTimeStamp 0.
     */
    public VodMovie() {
    }

    /**
     * The int number sits between the two longs, so argument order matters: an int given in a long
     * slot widens without a compile error.
     */
    public VodMovie(Long id, String title, String parent, String url, String img, String exTitle, String exxTitle, long rTimeStamp, int number, long cTimeStamp, String clsName, String score, String remarks) {
        this.id = id;
        this.title = title;
        this.parent = parent;
        this.url = url;
        this.img = img;
        this.exTitle = exTitle;
        this.exxTitle = exxTitle;
        this.rTimeStamp = rTimeStamp;
        this.number = number;
        this.cTimeStamp = cTimeStamp;
        this.clsName = clsName;
        this.score = score;
        this.remarks = remarks;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParent() {
        return this.parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getExTitle() {
        return this.exTitle;
    }

    public void setExTitle(String exTitle) {
        this.exTitle = exTitle;
    }

    public String getExxTitle() {
        return this.exxTitle;
    }

    public void setExxTitle(String exxTitle) {
        this.exxTitle = exxTitle;
    }

    public long getRTimeStamp() {
        return this.rTimeStamp;
    }

    public void setRTimeStamp(long rTimeStamp) {
        this.rTimeStamp = rTimeStamp;
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getCTimeStamp() {
        return this.cTimeStamp;
    }

    public void setCTimeStamp(long cTimeStamp) {
        this.cTimeStamp = cTimeStamp;
    }

    public String getClsName() {
        return this.clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
