/*
 * Represents a column block with an id, a name and a list of MenusEntity menus. Each menu can hold
 * child menus, forming a tree linked both by the children list and by the pid and block_id
 * strings. String getters pass through StringTool.getNoNullString. The list, jump, type-data and
 * background getters return stored values as is. The nested class also keeps a mutable selected
 * flag per menu.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目块，block_id:栏目id,name:栏目名称，menus:菜单
 */
public class Block implements Serializable {
	/**
	 * Block declares no serialVersionUID, so its serialized form is tied to a runtime-computed id
	 * that shifts when its fields change.
	 */
	private String block_id;
	private String name;
	/**
	 * Returned as the stored list, so it is null if never set and is shared with callers.
	 */
	private List<MenusEntity> menus;
	
	public String getName() {
		return StringTool.getNoNullString(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}

	public void setMenus(List<MenusEntity> menus) {
		this.menus = menus;
	}

	public String getBlock_id() {
		return StringTool.getNoNullString(block_id);
	}

	public List<MenusEntity> getMenus() {
		return menus;
	}

	@Override
	public String toString() {
		return "Block [block_id=" + block_id + ", name=" + name + ", menus="
				+ menus + "]";
	}

/**
 * Static, so it can be created and serialized without an enclosing Block instance; it carries
 * version id 1.
 */
public static class MenusEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	private String menu_id;
	private String name;
	private String icon;
	private String block_id;
	private TypeDataEntity type_data;
	private String icon_selected;
	/**
	 * Starts false on construction; nothing here keeps only one menu in a list selected.
	 */
	private boolean selected;
	private String pid;//父id

	/**
	 * Child menus of the same type; code walking the tree must handle a null list as well as an
	 * empty one.
	 */
	private List<MenusEntity> children;

	private JumpModel jump;
	//背景图片
	private String background;
	//背景图片
	private String landing_screen_background;

	public String getPid() {
		return StringTool.getNoNullString(pid);
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public List<MenusEntity> getChildren() {
		return children;
	}

	public void setChildren(List<MenusEntity> children) {
		this.children = children;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}

	public void setType_data(TypeDataEntity type_data) {
		this.type_data = type_data;
	}

	public void setIcon_selected(String icon_selected) {
		this.icon_selected = icon_selected;
	}

	public String getMenu_id() {
		return StringTool.getNoNullString(menu_id);
	}

	public String getName() {
		return StringTool.getNoNullString(name);
	}

	public String getIcon() {
		return StringTool.getNoNullString(icon);
	}

	public String getBlock_id() {
		return StringTool.getNoNullString(block_id);
	}

	public TypeDataEntity getType_data() {
		return type_data;
	}

	public String getIcon_selected() {
		return StringTool.getNoNullString(icon_selected);
	}

	/**
	 * Unlike the other string getters, both background getters return the raw field and can return
	 * null.
	 */
	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getLanding_screen_background() {
		return landing_screen_background;
	}

	public void setLanding_screen_background(String landing_screen_background) {
		this.landing_screen_background = landing_screen_background;
	}

	public JumpModel getJump() {
		return jump;
	}

	public void setJump(JumpModel jump) {
		this.jump = jump;
	}

	@Override
	public String toString() {
		return "MenusEntity{" +
				"menu_id='" + menu_id + '\'' +
				", name='" + name + '\'' +
				", icon='" + icon + '\'' +
				", block_id='" + block_id + '\'' +
				", type_data=" + type_data +
				", icon_selected='" + icon_selected + '\'' +
				", selected=" + selected +
				", pid='" + pid + '\'' +
				", children=" + children +
				", background='" + background + '\'' +
				", landing_screen_background='" + landing_screen_background + '\'' +
				'}';
	}
}
}
