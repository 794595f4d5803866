/*
 * One page of AllBank entries together with the total page count. arrays stays null if it is never
 * set.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class AllBankList {

    private List<AllBank> arrays;

    private int totalPages;

    public List<AllBank> getArrays() {
        return arrays;
    }

    public void setArrays(List<AllBank> arrays) {
        this.arrays = arrays;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
