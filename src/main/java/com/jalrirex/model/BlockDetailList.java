/*
 * Pairs a block name with its list of menu entries. The list is stored and returned as the same
 * reference.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the service page with its menus.
 */
public class BlockDetailList implements Serializable {
	private String name;
	/**
	 * The entries are of Block's nested MenusEntity type, kept in the order received.
	 */
	private List<Block.MenusEntity> menus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Block.MenusEntity> getMenus() {
		return menus;
	}

	public void setMenus(List<Block.MenusEntity> menus) {
		this.menus = menus;
	}
}
