/*
 * Plain holder for one YouHuiQuan record: introduction text, a float price, and startTime and
 * endTime as strings. The times are neither parsed nor compared here, so any check that one comes
 * before the other is left to callers.
 */
package com.zxy.suntenement.base;

public class YouHuiQuan {

    private String introduction;

    private float price;

    private String startTime;

    private String endTime;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
