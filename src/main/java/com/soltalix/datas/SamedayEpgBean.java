/*
 * Groups program guide entries that share one day string, with an item type and a description. It
 * can be passed through a Parcel, but only sameDay, itemType and desc travel; the entry list does
 * not, and getEpgList makes an empty list on demand.
 */
package com.soltalix.datas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SamedayEpgBean implements Parcelable {
    private String desc;
    private List<LiveEpgObj> epgList;
    private int itemType = 0;
    private String sameDay;


    /**
     * Beans match by sameDay alone, whatever their entries; this.sameDay must be non-null, or a
     * NullPointerException is thrown once the class check passes.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.sameDay.equals(((SamedayEpgBean) obj).sameDay);
    }

    /**
     * Never returns null: a missing list, including one cleared by setEpgList(null), is replaced
     * with an empty ArrayList that later calls share.
     */
    public List<LiveEpgObj> getEpgList() {
        if (this.epgList == null) {
            this.epgList = new ArrayList<>();
        }
        return this.epgList;
    }

    public void setEpgList(List<LiveEpgObj> epgList) {
        this.epgList = epgList;
    }


    @Override
    public String toString() {
        return "SamedayEpgBean{sameDay='" + this.sameDay + '\'' + ", itemType=" + this.itemType + ", desc='" + this.desc + '\'' + '}';
    }

    public SamedayEpgBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getItemType() {
        return this.itemType;
    }

    public String getSameDay() {
        return this.sameDay;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    /**
     * This overload appends one entry instead of replacing the list, creating the list first if
     * needed.
     */
    public void setEpgList(LiveEpgObj liveEpgObj) {
        if (this.epgList == null) {
            this.epgList = new ArrayList<>();
        }
        this.epgList.add(liveEpgObj);
    }

    /**
     * The write order must match the read order in the Parcel constructor: string, int, string.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sameDay);
        parcel.writeInt(this.itemType);
        parcel.writeString(this.desc);
    }

    public static final Parcelable.Creator<SamedayEpgBean> CREATOR = new Parcelable.Creator<SamedayEpgBean>() {

        @Override
        public SamedayEpgBean createFromParcel(Parcel parcel) {
            return new SamedayEpgBean(parcel);
        }

        @Override
        public SamedayEpgBean[] newArray(int size) {
            return new SamedayEpgBean[size];
        }
    };

    /**
     * epgList stays null after unparceling until getEpgList or the appending setEpgList creates
     * it.
     */
    public SamedayEpgBean(Parcel parcel) {
        this.sameDay = parcel.readString();
        this.itemType = parcel.readInt();
        this.desc = parcel.readString();
    }
}
