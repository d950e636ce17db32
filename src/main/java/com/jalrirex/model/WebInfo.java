/*
 * Holds page parameters as strings: title, style, keywords, content, template and update time.
 * Setters store values unchanged, getters pass them through StringTool.getNoNullString, and
 * toString prints the raw fields, so unset ones show as null.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * @desc 页面参数信息
 */
public class WebInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These fields are private, unlike those in WeatherSingleStruct, so outside reads must go
	 * through the getters.
	 */
	private String title;
	private String style;
	private String keywords;
	private String content;
	private String template;
	private String updatetime;
	
	public String getTitle() {
		return StringTool.getNoNullString(title);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStyle() {
		return StringTool.getNoNullString(style);
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getKeywords() {
		return StringTool.getNoNullString(keywords);
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getContent() {
		return StringTool.getNoNullString(content);
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTemplate() {
		return StringTool.getNoNullString(template);
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	/**
	 * updatetime stays as text; no date parsing happens here.
	 */
	public String getUpdatetime() {
		return StringTool.getNoNullString(updatetime);
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	/**
	 * This returns serialVersionUID, which is 1L.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
    @Override
	public String toString() {
		return "WebInfo [title=" + title + ", style=" + style + ", keywords="
				+ keywords + ", content=" + content + ", template=" + template
				+ ", updatetime=" + updatetime + "]";
	}
	
   
	
}
