/*
 * Wraps a list of YouHuiQuan. Unlike its sibling holders, it has no page count.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class YouHuiQuan_List {

    private List<YouHuiQuan> arrays;

    public List<YouHuiQuan> getArrays() {
        return arrays;
    }

    public void setArrays(List<YouHuiQuan> arrays) {
        this.arrays = arrays;
    }
}
