/*
 * Plain holder for one TiXian_ReCord: an int state, the float amounts money and surpMoney, and
 * recordCreateTime kept as text. It only stores what is set, defaulting to 0 or null otherwise,
 * and TiXian_ReCord_List pages over these records.
 */
package com.zxy.suntenement.base;

public class TiXian_ReCord {

    private int state;

    private float money;

    private String recordCreateTime;

    private float surpMoney;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getRecordCreateTime() {
        return recordCreateTime;
    }

    public void setRecordCreateTime(String recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }

    public float getSurpMoney() {
        return surpMoney;
    }

    public void setSurpMoney(float surpMoney) {
        this.surpMoney = surpMoney;
    }
}
