package com.privatra.lib.datas;

/**
 * Plain holder for one product's name, begin and end time strings, day count and id, filled either
 * through the five-argument constructor or through the setters.
 */
public class ProductObj {
    private String beginTime;
    private int days;
    private String endTime;
    private int id;
    private String name;

    public ProductObj(String name, String beginTime, String endTime, int days, int id) {
        this.name = name;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.days = days;
        this.id = id;
    }

    @Override
    public String toString() {
        // Example: new ProductObj("p", "b", "e", 30, 7) prints
        // {beginTime:b,days:30,endTime:e,id:7,name:p}; after the no-argument constructor the
        // strings print as null and the numbers as 0.
        return String.format("{beginTime:%s,days:%d,endTime:%s,id:%d,name:%s}", beginTime, days, endTime, id, name);
    }

    public ProductObj() {
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getDays() {
        return days;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
