package com.zxy.suntenement.base;

public class ShopMore {

    private int id;

    private String name;

    private String mainImg;

    private int goodscount;

    private float disprice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public int getGoodscount() {
        return goodscount;
    }

    public void setGoodscount(int goodscount) {
        this.goodscount = goodscount;
    }

    public float getDisprice() {
        return disprice;
    }

    public void setDisprice(float disprice) {
        this.disprice = disprice;
    }
}
