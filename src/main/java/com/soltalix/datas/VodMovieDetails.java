/*
 * Data holder that DaoSession registers as the entity of VodMovieDetailsDao: an id, the strings
 * parent, title, jj and img, and two lists of strings, secondTitls and infos.
 */
package com.soltalix.datas;

import java.util.List;

public class VodMovieDetails {
    private Long id;
    private String parent;
    private String title;
    private String jj;
    private String img;
    /**
     * Both lists are kept by reference: the constructor and setters store the caller's list and
     * the getters hand back that same list, so adding to it elsewhere changes this object too.
     */
    private List<String> secondTitls;
    private List<String> infos;

    /**
     * Here both lists stay null, so a caller must check for null before iterating getSecondTitls
     * or getInfos.
     */
    public VodMovieDetails() {
    }

    public VodMovieDetails(Long id, String parent, String title, String jj, String img, List<String> secondTitls, List<String> infos) {
        this.id = id;
        this.parent = parent;
        this.title = title;
        this.jj = jj;
        this.img = img;
        this.secondTitls = secondTitls;
        this.infos = infos;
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJj() {
        return this.jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getSecondTitls() {
        return this.secondTitls;
    }

    public void setSecondTitls(List<String> secondTitls) {
        this.secondTitls = secondTitls;
    }

    public List<String> getInfos() {
        return this.infos;
    }

    public void setInfos(List<String> infos) {
        this.infos = infos;
    }
}
