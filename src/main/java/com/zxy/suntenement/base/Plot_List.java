/*
 * Holds a list of Plot items under arrays; it starts as an empty ArrayList, so it is never null
 * unless a setter passes null.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class Plot_List {
    
    private List<Plot> arrays = new ArrayList<Plot>();

    public List<Plot> getArrays() {
        return arrays;
    }

    public void setArrays(List<Plot> arrays) {
        this.arrays = arrays;
    }
    
    

}
