/*
 * Describes one saved shop item: its goods and category ids, name, image, original and discounted
 * prices, sold count and goods count. All fields are plain values with default zeros or nulls
 * until they are set.
 */
package com.zxy.suntenement.base;

public class ShopCollect {
    
    private long goodsId;

    private long claId;

    private String name;

    private String img;

    /**
     * Stored as a float, so decimal prices may carry small rounding error.
     */
    private float oriprice;

    /**
     * Nothing here checks that it is at or below oriprice.
     */
    private float disprice;

    /* 商品已经卖出几件 */
    private int sallCount;

    /**
     * Held apart from sallCount, with no relation enforced between the two.
     */
    private int goodscount;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getClaId() {
        return claId;
    }

    public void setClaId(long claId) {
        this.claId = claId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getOriprice() {
        return oriprice;
    }

    public void setOriprice(float oriprice) {
        this.oriprice = oriprice;
    }

    public float getDisprice() {
        return disprice;
    }

    public void setDisprice(float disprice) {
        this.disprice = disprice;
    }

    public int getSallCount() {
        return sallCount;
    }

    public void setSallCount(int sallCount) {
        this.sallCount = sallCount;
    }

    public int getGoodscount() {
        return goodscount;
    }

    public void setGoodscount(int goodscount) {
        this.goodscount = goodscount;
    }

}
