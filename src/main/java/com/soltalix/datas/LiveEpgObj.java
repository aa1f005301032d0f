/*
 * Holds one program guide entry for a channel: channel name, program name, date text, start and
 * end time, and a Long id. isDataOK tells whether the entry has the fields needed to be used.
 */
package com.soltalix.datas;

import android.text.TextUtils;

public class LiveEpgObj {
    private String chalName;
    private String date;
    private long endTime;

    private Long id;
    private String epgName;
    private long startTime;

    public String getChalName() {
        return this.chalName;
    }

    public String getDate() {
        return this.date;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getEpgName() {
        return this.epgName;
    }

    public Long getId() {
        return this.id;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Requires both times above zero and a non-empty program name; the two times are not compared,
     * so startTime 500 with endTime 100 still passes, while startTime 0 fails.
     */
    public boolean isDataOK() {
        return this.startTime > 0 && this.endTime > 0 && !TextUtils.isEmpty(this.epgName);
    }

    public void setChalName(String chalName) {
        this.chalName = chalName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * The id is left out of the text.
     */
    @Override
    public String toString() {
        return String.format("chalName=%s, epgName=%s, date=%s, startTime=%d, endTime=%d", this.chalName, this.epgName, this.date, this.startTime, this.endTime);
    }

    public LiveEpgObj() {
    }

    public LiveEpgObj(Long id, String chalName, String epgName, String date, long startTime, long endTime) {
        this.id = id;
        this.chalName = chalName;
        this.epgName = epgName;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
