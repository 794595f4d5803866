/*
 * Serializable record of one order: a string id, goods id, name and image, an int state and
 * totalSource, a float totalPrice, and delivery fields. Every field has a plain getter and setter
 * with no validation, and nothing links totalPrice to the other fields.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;

public class AllOrder implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The order id is a String, while goodId is an int.
     */
    private String id;

    private int goodId;

    private String goodsName;

    /**
     * Its accessors are getgImg and setgImg, keeping the field's lowercase g.
     */
    private String gImg;

    private int state;

    private int totalSource;

    private float totalPrice;

    private String distribution;

    private String tel;

    private String recAddress;

    private String recName;

    /**
     * Kept as the raw string and never parsed here.
     */
    private String recordCreateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getgImg() {
        return gImg;
    }

    public void setgImg(String gImg) {
        this.gImg = gImg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotalSource() {
        return totalSource;
    }

    public void setTotalSource(int totalSource) {
        this.totalSource = totalSource;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRecAddress() {
        return recAddress;
    }

    public void setRecAddress(String recAddress) {
        this.recAddress = recAddress;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecordCreateTime() {
        return recordCreateTime;
    }

    public void setRecordCreateTime(String recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }
}
