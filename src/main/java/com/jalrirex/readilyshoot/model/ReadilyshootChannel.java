/*
 * Describes one shoot channel as a flat record: id, name, linked category id, count, status, sort
 * key, workflow, rule, parent id, image id, switch type and value, and image URL. Unlike
 * ReadilyShootTypeBean, it has no children list and implements Serializable directly instead of
 * extending BaseEntity, so any nesting has to come from the pid values.
 */
package com.jalrirex.readilyshoot.model;

import java.io.Serializable;

/**
 * 速拍栏目Bean
 */
public class ReadilyshootChannel implements Serializable {
	private String channel_id;//栏目id
	private String name;//栏目名称
	private String cditv_category_id;//CDTV栏目id
	/**
	 * Stored as a String, unlike the Long quantity in ReadilyShootTypeBean, so any numeric use
	 * needs parsing by the caller.
	 */
	private String quantity;//子栏目关联量
	private String status;//状态
	private String sort;//排序
	private String workflow;//工作流程
	private String rule;//规则说明
	/**
	 * Only a stored id; the class keeps no reference to the parent object.
	 */
	private String pid;//父级id
	private String fileid;//图片id
	private String switchType;//开关类型
	private String switchValue;//开关值
	private String imgurl;//栏目图片url

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCditv_category_id() {
		return cditv_category_id;
	}

	public void setCditv_category_id(String cditv_category_id) {
		this.cditv_category_id = cditv_category_id;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getWorkflow() {
		return workflow;
	}

	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getSwitchType() {
		return switchType;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public String getSwitchValue() {
		return switchValue;
	}

	public void setSwitchValue(String switchValue) {
		this.switchValue = switchValue;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	/**
	 * Prints all thirteen fields in declaration order with each String value in single quotes, so
	 * a null shows as 'null'.
	 */
	@Override
	public String toString() {
		return "ReadilyshootChannel{" +
				"channel_id='" + channel_id + '\'' +
				", name='" + name + '\'' +
				", cditv_category_id='" + cditv_category_id + '\'' +
				", quantity='" + quantity + '\'' +
				", status='" + status + '\'' +
				", sort='" + sort + '\'' +
				", workflow='" + workflow + '\'' +
				", rule='" + rule + '\'' +
				", pid='" + pid + '\'' +
				", fileid='" + fileid + '\'' +
				", switchType='" + switchType + '\'' +
				", switchValue='" + switchValue + '\'' +
				", imgurl='" + imgurl + '\'' +
				'}';
	}
}
