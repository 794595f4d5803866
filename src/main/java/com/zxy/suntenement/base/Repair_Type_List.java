/*
 * Serializable holder for a list of Repair_Type items that starts as null; serializing it succeeds
 * only if the list and its elements are serializable at runtime.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;
import java.util.List;

public class Repair_Type_List implements  Serializable {

    private static final long serialVersionUID = 1L;
    
    private List<Repair_Type> arrays;

    public List<Repair_Type> getArrays() {
        return arrays;
    }

    public void setArrays(List<Repair_Type> arrays) {
        this.arrays = arrays;
    }

}
