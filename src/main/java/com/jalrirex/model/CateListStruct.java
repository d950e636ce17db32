/*
 * Wraps the top-level list of CateEntity nodes for a category tree. The public children field and
 * its getter share one list, which is null until assigned.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目列表
 */
public class CateListStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<CateEntity> children;

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<CateEntity> getChildren() {
        return children;
    }

    public void setChildren(List<CateEntity> children) {
        this.children = children;
    }

	@Override
	public String toString() {
		return "CateListStruct [children=" + children + "]";
	}
	
}
