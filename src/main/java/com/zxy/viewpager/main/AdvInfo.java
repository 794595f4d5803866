/*
 * Holds the image URL that one carousel slide loads.
 */
package com.zxy.viewpager.main;

public class AdvInfo {

	private String imgUrl;

	/** link: 点击链接，暂未使用 */
	public AdvInfo(String imgUrl, String link) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
