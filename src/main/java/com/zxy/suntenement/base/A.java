/*
 * Holds app-wide mutable state in static fields: the login flag, member id, address, community
 * name and city, plus the objects that screens hand to one another, such as the selected
 * community, bank card, message and repair type. Nothing here resets them, so any reader depends
 * on an earlier screen having set them.
 */
package com.zxy.suntenement.base;

public class A {

    /**
     * 会员ID
     */
    public static long userId;

    public static String sp = "tenement";

    /**
     * 地址
     */
    public static String strAddr;

    /**
     * 小区名称
     */
    public static String homeName;

    /**
     * 是否登陆
     */
    public static boolean login = false;

    /**
     * 城市
     */
    public static String city;

    public static RenZhengPlot rzp;

    public static Messages message;

    public static Communit community;

    public static YinHangCard selectBank;
    
    public static String phone;
    
    public static String name;
    

    public static int shoppId;

    /**
     * Wrapper object; the member details sit inside it as a User_Item.
     */
    public static User user1;


    public static AllBank bank;

    public static String weartch;

    /**
     * 修理类型
     */
    public static Repair_Type repair;

}
