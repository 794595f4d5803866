/*
 * Serializable wrapper around one ShopItem_Good; serializing works only if that object is
 * serializable at runtime.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;

public class ShopItem_List implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private ShopItem_Good good;

    public ShopItem_Good getGood() {
        return good;
    }

    public void setGood(ShopItem_Good good) {
        this.good = good;
    }   

}
