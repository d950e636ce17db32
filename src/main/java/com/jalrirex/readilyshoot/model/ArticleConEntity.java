/*
 * Groups a list of AticleBean items with one ReadilyShootTypeBean channel and a Pagebar. It only
 * stores and returns them, and toString prints all three plus serialVersionUID.
 */
package com.jalrirex.readilyshoot.model;

import com.jalrirex.model.Pagebar;

import java.util.List;

/**
 * 审核列表实体
 */
public class ArticleConEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private List<AticleBean> list;   

    private ReadilyShootTypeBean channel;

    /**
     * Package-private, unlike the other fields, so code in the same package can reach it without
     * the accessors.
     */
    Pagebar pagebar;
    
    
    public List<AticleBean> getList() {
        return list;
    }

    public void setList(List<AticleBean> list) {
        this.list = list;
    }

    public ReadilyShootTypeBean getChannel() {
        return channel;
    }

    public void setChannel(ReadilyShootTypeBean channel) {
        this.channel = channel;
    }    

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

	@Override
	public String toString() {
		return "ArticleConEntity{" + "serialVersionUID="
				+ serialVersionUID + ", list=" + list + ", channel="
				+ channel + ", pagebar=" + pagebar + '}';
	}
    
}
