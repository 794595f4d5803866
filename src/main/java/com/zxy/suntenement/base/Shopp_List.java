/*
 * Named group of Shopp items: an int id and a name, plus a goodsarray list of Shopp.
 * Shopp_List_List in turn pages over these groups with a totalPages count.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class Shopp_List {

    private int id;

    private String name;

    private List<Shopp> goodsarray;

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

    public List<Shopp> getGoodsarray() {
        return goodsarray;
    }

    public void setGoodsarray(List<Shopp> goodsarray) {
        this.goodsarray = goodsarray;
    }
}
