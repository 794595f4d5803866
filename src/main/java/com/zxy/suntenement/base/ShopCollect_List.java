/*
 * Pairs a list of ShopCollect records with an int totalPages. The setter stores the list reference
 * as given, so caller and holder share one list object.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class ShopCollect_List {

    private List<ShopCollect> arrays;

    private int totalPages;

    public List<ShopCollect> getArrays() {
        return arrays;
    }

    public void setArrays(List<ShopCollect> arrays) {
        this.arrays = arrays;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
