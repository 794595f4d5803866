/*
 * Holds a list of TiXian_ReCord with an int totalPages. Both default to null and 0 until set, and
 * nothing here checks that they agree.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class TiXian_ReCord_List {

    private List<TiXian_ReCord> arrays;

    private int totalPages;

    public List<TiXian_ReCord> getArrays() {
        return arrays;
    }

    public void setArrays(List<TiXian_ReCord> arrays) {
        this.arrays = arrays;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
