/*
 * Serializable bean for one video list item: category and item ids, title, thumbnail, video
 * length, views, and a switch type with separate Android and iPhone values. Every field is a
 * String, every getter passes its field through StringTool.getNoNullString, and every setter
 * stores its argument unchanged. toString prints the raw fields, so an unset field shows there as
 * null even though its getter routes it through StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 视频页
 */

public class VideoPageListDetails implements Serializable{
	   private String catid;
       private String id;
       private String title;
       private String thumb;
       /**
        * switch_type sits beside two platform values, switch_value_android and
        * switch_value_iphone; VoiceCheckresult reads fields with the same switch_type and
        * switch_value_android names.
        */
       private String switch_type;
       private String switch_value_android;
       private String switch_value_iphone;
       /**
        * video_length and views are kept as Strings, so nothing checks a numeric range or format
        * when they are set.
        */
       private String video_length;
       private String views;
public String getCatid() {
	return StringTool.getNoNullString(catid);
}
public void setCatid(String catid) {
	this.catid = catid;
}
public String getId() {
	return StringTool.getNoNullString(id);
}
public void setId(String id) {
	this.id = id;
}
public String getSwitch_type() {
	return StringTool.getNoNullString(switch_type);
}
public void setSwitch_type(String switch_type) {
	this.switch_type = switch_type;
}
public String getSwitch_value_android() {
	return StringTool.getNoNullString(switch_value_android);
}
public void setSwitch_value_android(String switch_value_android) {
	this.switch_value_android = switch_value_android;
}
public String getSwitch_value_iphone() {
	return StringTool.getNoNullString(switch_value_iphone);
}
public void setSwitch_value_iphone(String switch_value_iphone) {
	this.switch_value_iphone = switch_value_iphone;
}
public String getThumb() {
	return StringTool.getNoNullString(thumb);
}
public void setThumb(String thumb) {
	this.thumb = thumb;
}
public String getTitle() {
	return StringTool.getNoNullString(title);
}
public void setTitle(String title) {
	this.title = title;
}
public String getVideo_length() {
	return StringTool.getNoNullString(video_length);
}
public void setVideo_length(String video_length) {
	this.video_length = video_length;
}
public String getViews() {
	return StringTool.getNoNullString(views);
}
public void setViews(String views) {
	this.views = views;
}
@Override
public String toString() {
	return "VideoPageListDetails{" +
			"catid='" + catid + '\'' +
			", id='" + id + '\'' +
			", title='" + title + '\'' +
			", thumb='" + thumb + '\'' +
			", switch_type='" + switch_type + '\'' +
			", switch_value_android='" + switch_value_android + '\'' +
			", switch_value_iphone='" + switch_value_iphone + '\'' +
			", video_length='" + video_length + '\'' +
			", views='" + views + '\'' +
			'}';
}
}
