/*
 * Holds a list of YinHangCard items under arrays; it starts empty, so getArrays is non-null unless
 * a setter passes null.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class YinHangCard_List {
    private List<YinHangCard> arrays = new ArrayList<YinHangCard>();

    public List<YinHangCard> getArrays() {
        return arrays;
    }

    public void setArrays(List<YinHangCard> arrays) {
        this.arrays = arrays;
    }

    
}
