/*
 * Holds one vote subject as parsed into objects: its settings, time window, limits, counters and
 * list of options. Most settings are kept as strings: each string getter passes the stored field
 * through StringTool.getNoNullString, while each setter stores whatever it is given unchanged. The
 * three counters status, votes and total are ints, so they read 0 until they are set. toString
 * reads the raw fields rather than the getters, so an unset string prints there as null.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 单个投票内容解析
 */
public class VoteData implements Serializable {

	/**
	 * 主题ID
	 */
	private String subjectid;
	/**
	 * 专题ID
	 */
	private String siteid;
	/**
	 * 主题
	 */
	private String subject;
	/**
	 * 多选或单选
	 * 0单选,1多选
	 */
	private String ismultiple;
	/**
	 * 投票样式
	 * 0.圆角按钮,1.方角按钮,2.自定义
	 */
	private String ischeckbox;
	/**
	 * 投票消耗点数
	 */
	private String credit;
	/**
	 * 添加时间
	 */
	private String addtime;
	/**
	 * 开始时间
	 */
	private String fromdate;
	/**
	 * 截止时间
	 */
	private String todate;
	/**
	 * 相同用户投票间隔 单位:小时
	 */
	private String interval;
	/**
	 * 是否支持微信投票
	 * 0系统默认,1不支持,2支持
	 */
	private String enabled;
	/**
	 * 模板，0系统默认
	 */
	private String template;
	/**
	 * 简介
	 */
	private String description;
	/**
	 * 排序
	 */
	private String listorder;
	/**
	 * 是否允许手机用户投票
	 */
	private String allowguest;
	/**
	 * 每次投票最大值
	 */
	private String maxval;
	/**
	 * 每次投票最小值
	 */
	private String minval;
	/**
	 * 可见用户
	 * 1,2用户分组id,多个用逗号分隔
	 */
	private String allowview;
	/**
	 * 允许用户投票总选项数
	 */
	private String optionnumber;
	/**
	 * 允许用户投票总票数
	 */
	private String votenumber;
	/**
	 * 已投票数
	 */
	private String voted;
	/**
	 * 状态 
	 * 0未开始，1进行中，2已结束
	 */
	private int status;
	/**
	 * 总计票数
	 */
	private int votes;
	/**
	 * 总投票人
	 */
	private int total;
	
	/**
	 * 投票选项
	 */
	private List<Options> options;
    
	/**
	 * Like every string getter below, this returns the field after StringTool.getNoNullString. The
	 * raw value, null included, stays in the field, and only toString shows it.
	 */
	public String getVoted() {
		return StringTool.getNoNullString(voted);
	}

	public void setVoted(String voted) {
		this.voted = voted;
	}

	/**
	 * votes is an int that defaults to 0, so a subject whose count was never set cannot be told
	 * apart from one with zero votes.
	 */
	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSubjectid() {
		return StringTool.getNoNullString(subjectid);
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getSiteid() {
		return StringTool.getNoNullString(siteid);
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getSubject() {
		return StringTool.getNoNullString(subject);
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * The value is returned as text and is not parsed, so callers checking it against the choice
	 * codes must compare strings.
	 */
	public String getIsmultiple() {
		return StringTool.getNoNullString(ismultiple);
	}

	public void setIsmultiple(String ismultiple) {
		this.ismultiple = ismultiple;
	}

	public String getIscheckbox() {
		return StringTool.getNoNullString(ischeckbox);
	}

	public void setIscheckbox(String ischeckbox) {
		this.ischeckbox = ischeckbox;
	}

	public String getCredit() {
		return StringTool.getNoNullString(credit);
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getAddtime() {
		return StringTool.getNoNullString(addtime);
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getFromdate() {
		return StringTool.getNoNullString(fromdate);
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public String getTodate() {
		return StringTool.getNoNullString(todate);
	}

	public void setTodate(String todate) {
		this.todate = todate;
	}

	/**
	 * interval comes back as text, so callers needing the hours as a number must parse it
	 * themselves. A non-numeric value is not caught here.
	 */
	public String getInterval() {
		return StringTool.getNoNullString(interval);
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getEnabled() {
		return StringTool.getNoNullString(enabled);
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getTemplate() {
		return StringTool.getNoNullString(template);
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getDescription() {
		return StringTool.getNoNullString(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getListorder() {
		return StringTool.getNoNullString(listorder);
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public String getAllowguest() {
		return StringTool.getNoNullString(allowguest);
	}

	public void setAllowguest(String allowguest) {
		this.allowguest = allowguest;
	}

	/**
	 * maxval and minval are independent strings, and nothing in this class checks that minval does
	 * not exceed maxval.
	 */
	public String getMaxval() {
		return StringTool.getNoNullString(maxval);
	}

	public void setMaxval(String maxval) {
		this.maxval = maxval;
	}

	public String getMinval() {
		return StringTool.getNoNullString(minval);
	}

	public void setMinval(String minval) {
		this.minval = minval;
	}

	/**
	 * This returns the raw comma-separated text, for example 1,2, and does not split it into group
	 * ids.
	 */
	public String getAllowview() {
		return StringTool.getNoNullString(allowview);
	}

	public void setAllowview(String allowview) {
		this.allowview = allowview;
	}

	public String getOptionnumber() {
		return StringTool.getNoNullString(optionnumber);
	}

	public void setOptionnumber(String optionnumber) {
		this.optionnumber = optionnumber;
	}

	public String getVotenumber() {
		return StringTool.getNoNullString(votenumber);
	}

	public void setVotenumber(String votenumber) {
		this.votenumber = votenumber;
	}

	/**
	 * status is an int, so a subject whose status was never set reads 0, the same value as the
	 * not-started code in the field comment.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * This returns the stored list itself, neither copied nor wrapped. It is null until setOptions
	 * is called, and changes made through it show up in this object.
	 */
	public List<Options> getOptions() {
		return options;
	}

	public void setOptions(List<Options> options) {
		this.options = options;
	}

	/**
	 * This prints the raw fields, so unset strings appear as null, and options is printed through
	 * the list's own toString.
	 */
	@Override
	public String toString() {
		return "VoteData{" +
				"subjectid='" + subjectid + '\'' +
				", siteid='" + siteid + '\'' +
				", subject='" + subject + '\'' +
				", ismultiple='" + ismultiple + '\'' +
				", ischeckbox='" + ischeckbox + '\'' +
				", credit='" + credit + '\'' +
				", addtime='" + addtime + '\'' +
				", fromdate='" + fromdate + '\'' +
				", todate='" + todate + '\'' +
				", interval='" + interval + '\'' +
				", enabled='" + enabled + '\'' +
				", template='" + template + '\'' +
				", description='" + description + '\'' +
				", listorder='" + listorder + '\'' +
				", allowguest='" + allowguest + '\'' +
				", maxval='" + maxval + '\'' +
				", minval='" + minval + '\'' +
				", allowview='" + allowview + '\'' +
				", optionnumber='" + optionnumber + '\'' +
				", votenumber='" + votenumber + '\'' +
				", voted='" + voted + '\'' +
				", status=" + status +
				", votes=" + votes +
				", total=" + total +
				", options=" + options +
				'}';
	}

}
