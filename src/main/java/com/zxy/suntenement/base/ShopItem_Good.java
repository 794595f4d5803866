/*
 * Serializable holder for one item: an int id, several text fields and two float amounts, oriprice
 * and disprice, each behind a plain getter and setter. No field is checked or derived from
 * another, and unset fields stay 0 or null. The fixed serialVersionUID of 1 keeps serialized
 * copies readable across compatible changes to the fields.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;

public class ShopItem_Good implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String name;

    private String orgCountry;

    private float oriprice;

    private float disprice;

    private String description;

    private String mainImg;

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

    public String getOrgCountry() {
        return orgCountry;
    }

    public void setOrgCountry(String orgCountry) {
        this.orgCountry = orgCountry;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }
}
