/*
 * Data holder that DaoSession registers as the entity of VodKindDao, with an id, five strings
 * (name, tranName, parent, url, urlPlaceHolder) and two ints, bgRes and iconRes. Equality rests on
 * name, parent and url alone, and hashCode is built from the same three, so both agree in hashed
 * collections.
 */
package com.soltalix.datas;

import android.text.TextUtils;

public class VodKind {
    private Long id;
    private String name;
    private String tranName;
    private String parent;
    private String url;
    private String urlPlaceHolder;
    private int bgRes;
    private int iconRes;

    public VodKind() {
    }

    public VodKind(Long id, String name, String tranName, String parent, String url, String urlPlaceHolder, int bgRes, int iconRes) {
        this.id = id;
        this.name = name;
        this.tranName = tranName;
        this.parent = parent;
        this.url = url;
        this.urlPlaceHolder = urlPlaceHolder;
        this.bgRes = bgRes;
        this.iconRes = iconRes;
    }

    /**
     * The same kind: equal name, parent and url, so a kind built anew finds its entry in a list.
     */
    @Override
    public boolean equals(Object obj) {
        // null and other types give false; TextUtils.equals treats two nulls as equal, so two
        // kinds that both lack a parent still match when name and url match.
        if (obj instanceof VodKind) {
            VodKind o = (VodKind) obj;
            return TextUtils.equals(name, o.name) && TextUtils.equals(parent, o.parent) && TextUtils.equals(url, o.url);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields as (h(name)*31 + h(parent))*31 + h(url), a null one counting 0, so all
        // three null give 0. id, tranName, urlPlaceHolder and the two ints play no part, so
        // editing them keeps the hash, while editing name, parent or url moves an object stored in
        // a HashSet.
        return ((name == null ? 0 : name.hashCode()) * 31 + (parent == null ? 0 : parent.hashCode())) * 31
                + (url == null ? 0 : url.hashCode());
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

    public String getTranName() {
        return this.tranName;
    }

    public void setTranName(String tranName) {
        this.tranName = tranName;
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

    public String getUrlPlaceHolder() {
        return this.urlPlaceHolder;
    }

    public void setUrlPlaceHolder(String urlPlaceHolder) {
        this.urlPlaceHolder = urlPlaceHolder;
    }

    public int getBgRes() {
        return this.bgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
