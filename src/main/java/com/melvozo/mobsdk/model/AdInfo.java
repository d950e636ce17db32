/*
 * Ad payload model that extends BaseResponse, so each ad also carries the error code and request
 * metadata; its own fields are plain bean properties with no validation.
 */
package com.melvozo.mobsdk.model;

public class AdInfo extends BaseResponse {

	private int	appId;
	private String adId;
	private String imageUrl;
	private String clickUrl;
	
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String ad_id) {
		this.adId = ad_id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String image_url) {
		this.imageUrl = image_url;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public void setClickUrl(String click_url) {
		this.clickUrl = click_url;
	}
	
	
}
