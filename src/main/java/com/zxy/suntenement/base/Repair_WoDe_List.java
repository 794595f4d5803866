/*
 * Pairs a list of Repair_WoDe records with an int totalPages. The setter stores the list reference
 * as given, so caller and holder share one list object.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class Repair_WoDe_List {

    private List<Repair_WoDe> arrays;

    private int totalPages;

    public List<Repair_WoDe> getArrays() {
        return arrays;
    }

    public void setArrays(List<Repair_WoDe> arrays) {
        this.arrays = arrays;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
