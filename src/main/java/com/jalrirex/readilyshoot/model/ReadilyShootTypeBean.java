/*
 * Describes one shoot category as a node in a tree. Each node holds an id, name, linked category
 * id, status, sort key, workflow, rules, parent id, switch settings, colours, image references,
 * creation date, phone requirement and activity fields, plus a list of child categories of the
 * same type. A parent and its children are tied only through the children list; pid is stored as
 * given, and nothing here checks it against the parent's channel_id. The class holds data only,
 * with a getter and setter for each field.
 */
package com.jalrirex.readilyshoot.model;

import java.util.List;

public class ReadilyShootTypeBean extends BaseEntity {
    private String activity;//活动标识
    private String channel_id;//栏目id
    private String name;//栏目名称
    private String cditv_category_id;//CDTV栏目id
    /**
     * Boxed Long, so it is null when absent; ReadilyshootChannel keeps its quantity as a String
     * instead.
     */
    private Long quantity;//子栏目添加量
    private String status;//状态
    /**
     * sort is text, so if callers compare these strings directly, "10" comes before "9" unless
     * they parse it first.
     */
    private String sort;//排序
    private String workflow;//工作流程
    private String rule;//规则说明
    private String pid;//父级id
    private String switchType;//开关类型预留字段
    private String switchValue;//开关值预留字段
    private String color;//栏目颜色
    private String fileid;//图片id
    private String imgurl;//图片路径
    private String img2;
    private String rgbColor;//颜色值
    private String date;//添加时间
    /**
     * need_mobile is a String flag, so callers decide which values mean yes; nothing here converts
     * it.
     */
    private String need_mobile;// 是否需要手机号
    private String activity_rule;//活动规则说明
    /**
     * Holds nested nodes of the same type, so the tree can go to any depth. It stays null when no
     * children were set, so callers must check it before iterating.
     */
    private List<ReadilyShootTypeBean> children;//子栏目数据

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getRgbColor() {
        return rgbColor;
    }

    public void setRgbColor(String rgbColor) {
        this.rgbColor = rgbColor;
    }

    public String getNeed_mobile() {
        return need_mobile;
    }

    public void setNeed_mobile(String need_mobile) {
        this.need_mobile = need_mobile;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this node's
     * children directly.
     */
    public List<ReadilyShootTypeBean> getChildren() {
        return children;
    }

    /**
     * Stores the given list without copying, so later changes to that list show up in this node.
     */
    public void setChildren(List<ReadilyShootTypeBean> children) {
        this.children = children;
    }

    /**
     * Prints every scalar field but leaves out children, so printing a node shows none of its
     * subtree and never recurses through nested categories.
     */
    @Override
    public String toString() {
        return "ReadilyShootTypeBean{" +
                "activity='" + activity + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", name='" + name + '\'' +
                ", cditv_category_id='" + cditv_category_id + '\'' +
                ", quantity=" + quantity +
                ", status='" + status + '\'' +
                ", sort='" + sort + '\'' +
                ", workflow='" + workflow + '\'' +
                ", rule='" + rule + '\'' +
                ", pid='" + pid + '\'' +
                ", switchType='" + switchType + '\'' +
                ", switchValue='" + switchValue + '\'' +
                ", color='" + color + '\'' +
                ", fileid='" + fileid + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", img2='" + img2 + '\'' +
                ", rgbColor='" + rgbColor + '\'' +
                ", date='" + date + '\'' +
                ", need_mobile='" + need_mobile + '\'' +
                ", activity_rule='" + activity_rule + '\'' +
                '}';
    }
}
