/*
 * Static helpers that start an activity of the given class from a context, with each overload
 * attaching a different mix of extras. Every overload builds an explicit Intent, sets
 * FLAG_ACTIVITY_CLEAR_TASK, puts its extras and starts the activity at once. The extra keys are
 * "url", "url1", "index", "title", "id", "obj" and "int". The receiving activity must read each
 * key with the getter for the type that was put.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class SetIntent {
	public static void getIntents( Class zclass,Context mContext){
		Intent i=new Intent();
		// setFlags replaces any existing flags rather than adding to them, so this is the only
		// flag on the intent.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		mContext.startActivity(i);
	}
	public static void getIntents( Class zclass,Context mContext,String url){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("url", url);
		mContext.startActivity(i);
	}
	/**
	 * The int and long overloads also use "index", so the receiver must match the type; a boolean
	 * put here reads back as the default value through getIntExtra.
	 */
	public static void getIntents( Class zclass,Context mContext,boolean index){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("index", index);
		mContext.startActivity(i);
	}
	public static void getIntents( Class zclass,Context mContext,int index){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("index", index);
		mContext.startActivity(i);
	}
	public static void getIntents( Class zclass,Context mContext,int index,String title){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("index", index);
		i.putExtra("title", title);
		mContext.startActivity(i);
	}
	public static void getIntents( Class zclass,Context mContext,long index){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("index", index);
		mContext.startActivity(i);
	}
	
	/**
	 * The object is stored under "obj", the key XiaoXiZhongXin_ItemActivity reads with
	 * getSerializableExtra.
	 */
	public static void getIntents( Class zclass,Context mContext,Serializable obj){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("obj", obj);
		mContext.startActivity(i);
	}
	
	public static void getIntents( Class zclass,Context mContext,String url,int id){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("url", url);
		i.putExtra("id", id);
		mContext.startActivity(i);
	}
	public static void getIntents( Class zclass,Context mContext,String url,Serializable obj){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("url", url);
		i.putExtra("obj", obj);
		mContext.startActivity(i);
	}
	
	/**
	 * url1 is a separate extra placed alongside url and id.
	 */
	public static void getIntents( Class zclass,Context mContext,String url,int id,String url1){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("url", url);
		i.putExtra("url1", url1);
		i.putExtra("id", id);
		mContext.startActivity(i);
	}
	
	/**
	 * The count is stored under the key "int", not "index" or "id".
	 */
	public static void getIntents( Class zclass,Context mContext,Serializable obj,int count){
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.setClass(mContext, zclass);
		i.putExtra("obj", obj);
		i.putExtra("int", count);
		mContext.startActivity(i);
	}
}
