package com.zxy.suntenement.base;

/** A goods item of a category list: the same shape as Shopp. */
public class ShopMore extends Shopp {
}
