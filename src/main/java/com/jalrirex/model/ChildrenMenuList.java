/*
 * Serializable holder for one MenusEntity, current, together with a list of child MenusEntity
 * items. The accessors store and return the references as given, and toString prints both through
 * their own toString methods.
 */
package com.jalrirex.model;

import com.jalrirex.model.Block.MenusEntity;

import java.io.Serializable;
import java.util.List;

public class ChildrenMenuList implements Serializable {
	/**
	 * Fixed stream version, so earlier serialized instances stay compatible while it is unchanged.
	 */
	private static final long serialVersionUID = -6465237897027410019L;
	private List<MenusEntity> children;
	private MenusEntity current;

	public List<MenusEntity> getChildren() {
		return children;
	}

	public void setChildren(List<MenusEntity> children) {
		this.children = children;
	}

	public MenusEntity getCurrent() {
		return current;
	}

	@Override
	public String toString() {
		return "ChildrenMenuList{" +
				"children=" + children +
				", current=" + current +
				'}';
	}

	public void setCurrent(MenusEntity current) {
		this.current = current;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}
}
