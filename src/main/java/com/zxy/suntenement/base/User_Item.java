/*
 * Plain holder for a user record: a long id, several text fields, a float balance, and int points
 * and couponCount. The id is a long, while the other id fields shown here are int or String, so
 * narrowing it needs care. Every field is set and read only through its getter and setter, with no
 * validation, and unset values stay 0 or null.
 */
package com.zxy.suntenement.base;

public class User_Item {

    private long id;

    private String realName;

    private String headImg;

    private String sex;

    private String contact;

    private float balance;

    private int points;

    private int couponCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
