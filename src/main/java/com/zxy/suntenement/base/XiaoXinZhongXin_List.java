/*
 * Holds a list of XiaoXiZhongXin items under arrays; it starts as an empty ArrayList, so readers
 * get null only after a setter passes null.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class XiaoXinZhongXin_List {
    
    private List<XiaoXiZhongXin> arrays = new ArrayList<XiaoXiZhongXin>();

    public List<XiaoXiZhongXin> getArrays() {
        return arrays;
    }

    public void setArrays(List<XiaoXiZhongXin> arrays) {
        this.arrays = arrays;
    }
    

}
