/*
 * Empty class with no fields or methods.
 */
package com.zxy.suntenement.base;

public class HuanDengPian {

}
