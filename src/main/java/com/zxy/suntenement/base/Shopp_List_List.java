/*
 * Holds a list of Shopp_List groups with an int totalPages, in the same shape as the other list
 * holders here. It only stores and returns what it is given.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class Shopp_List_List {

    private List<Shopp_List> arrays;

    private int totalPages;

    public List<Shopp_List> getArrays() {
        return arrays;
    }

    public void setArrays(List<Shopp_List> arrays) {
        this.arrays = arrays;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
