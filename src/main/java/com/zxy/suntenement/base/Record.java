/*
 * Holder for one entry with typeText, createTime and a float money, each with a getter and setter.
 */
package com.zxy.suntenement.base;

public class Record {

    private String typeText;

    private String createTime;

    /**
     * Here money is a float, while PayInfo keeps money as a String.
     */
    private float money;

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
