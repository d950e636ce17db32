/*
 * Carries one load's path, target size and callback through ImageLoader2's pending and running
 * lists. Equality compares only the path, so two requests for the same file count as one in both
 * lists.
 */
package com.jalrirex.readilyshoot.img.loader;

import android.graphics.Point;

import com.jalrirex.readilyshoot.img.loader.ImageLoader2.BitmapCallback;

/**
 * 图片加载请求对象
 *
 */
public class ImageRequest {

	/**
	 * The constructor overwrites this default. equals calls path.equals, so path must not be null
	 * when requests are compared.
	 */
	private String path = "";
	private Point size = null;
	private BitmapCallback callBack = null;
	
	public ImageRequest(String mPath,Point mSize,BitmapCallback mCallBack){
		this.path = mPath;
		this.size = mSize;
		this.callBack = mCallBack;
	}
	
	public String getPath(){
		return path;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public Point getSize(){
		return this.size;
	}
	
	public void setSize(Point size){
		this.size = size;
	}

	public BitmapCallback getCallBack() {
		return callBack;
	}

	public void setCallBack(BitmapCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * Size and callback are ignored, so a later request for the same path can replace an earlier
	 * one.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(this == obj){
			return true;
		}
		if(obj == null || getClass() != obj.getClass()){
			return false;
		}
		ImageRequest mRequest = (ImageRequest)obj;
		return path.equals(mRequest.path);
	}

	@Override
	public String toString() {
		return "ImageRequest [mPath=" + path + ", mSize=" + size;
	} 
	
}
