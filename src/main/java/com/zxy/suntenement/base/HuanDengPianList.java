/*
 * Holds a list of HuanDengPian items under arrays; it starts empty, so getArrays returns null only
 * after a setter passes null.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class HuanDengPianList {

    private List<HuanDengPian> arrays = new ArrayList<HuanDengPian>();

    public List<HuanDengPian> getArrays() {
        return arrays;
    }

    public void setArrays(List<HuanDengPian> arrays) {
        this.arrays = arrays;
    }
    
    
}
