/*
 * Describes a navigation category node: catid, site, type, model, parent id, name, image and list
 * order as strings, a menu id, attached ActionMenuStruct and ItvOther lists, and a children list
 * of further CateEntity nodes. The tree is linked both by children and by the parentid string.
 * String getters go through StringTool.getNoNullString, while the list getters return the stored
 * lists as is.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @desc 导航菜单
 */
public class CateEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // 栏目id
    private String catid;

    /**
     * No-argument constructor, so setters or deserialization fill the fields afterwards.
     */
    public CateEntity() {
    }

    // 站点id
    private String siteid;
    // 类型
    private String type;
    // 模型id
    private String modelid;
    // 父栏目id
    private String parentid;
    // 栏目名称
    private String catname;
    // 图标
    private String image;
    // 排序
    private String listorder;
    /**
     * Each ActionMenuStruct here packs several ;;-separated titles, icons and values; its array
     * getters split them.
     */
    private List<ActionMenuStruct> itv_setting;
    private List<ItvOther> itv_other;
    // 子菜单
    private List<CateEntity> children;

    // 菜单id
    private String menu_id;

    /**
     * Returns the stored list, so it is null when no children were set; recursion over the tree
     * must stop on null as well as on empty.
     */
    public List<CateEntity> getChildren() {
        return children;
    }

    public void setChildren(List<CateEntity> children) {
        this.children = children;
    }

    public String getMenu_id() {
    	return StringTool.getNoNullString(menu_id);
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getCatid() {
    	return StringTool.getNoNullString(catid);
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getSiteid() {
    	return StringTool.getNoNullString(siteid);
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getType() {
    	return StringTool.getNoNullString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelid() {
    	return StringTool.getNoNullString(modelid);
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getParentid() {
    	return StringTool.getNoNullString(parentid);
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getCatname() {
    	return StringTool.getNoNullString(catname);
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getImage() {
    	return StringTool.getNoNullString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * List order is a string, so sorting nodes by it needs a numeric parse; string comparison
     * would put "10" before "2".
     */
    public String getListorder() {
    	return StringTool.getNoNullString(listorder);
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public List<ActionMenuStruct> getItv_setting() {
        return itv_setting;
    }

    public void setItv_setting(List<ActionMenuStruct> itv_setting) {
        this.itv_setting = itv_setting;
    }

    public List<ItvOther> getItv_other() {
        return itv_other;
    }

    public void setItv_other(List<ItvOther> itv_other) {
        this.itv_other = itv_other;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

	/**
	 * Prints the raw fields and recurses into children through their own toString, so a deep tree
	 * yields a long string.
	 */
	@Override
	public String toString() {
		return "CateEntity [catid=" + catid + ", siteid=" + siteid + ", type="
				+ type + ", modelid=" + modelid + ", parentid=" + parentid
				+ ", catname=" + catname + ", image=" + image + ", listorder="
				+ listorder + ", itv_setting=" + itv_setting + ", itv_other="
				+ itv_other + ", children=" + children + ", menu_id="
				+ menu_id + "]";
	}


}
