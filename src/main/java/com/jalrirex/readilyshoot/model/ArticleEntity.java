/*
 * Bundles a list of AticleBean items with four boxed paging counters (total, size, nowpage,
 * pages), a list of ReadilyShootTypeBean channels, a second AticleBean list in newArticles, and a
 * Pagebar. Each accessor stores or returns its field unchanged, and toString prints all of them.
 */
package com.jalrirex.readilyshoot.model;

import com.jalrirex.model.Pagebar;

import java.util.List;

/**
 * 新闻列表
 */
public class ArticleEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	private List<AticleBean> list;
	/**
	 * The counters are Integer rather than int, so any that are never set stay null instead of 0,
	 * and callers that unbox them must check for null first.
	 */
	private Integer total;
	private Integer size;
	private Integer nowpage;
	private Integer pages;
	private List<ReadilyShootTypeBean> channels;
	/**
	 * Separate from list; nothing here links or merges the two article lists.
	 */
	private List<AticleBean> newArticles;
	private Pagebar pagebar;
	
	
	
	public List<AticleBean> getList() {
		return list;
	}
	public void setList(List<AticleBean> list) {
		this.list = list;
	}
	public Integer getTotal() {
		return total;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public Integer getSize() {
		return size;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	public Integer getNowpage() {
		return nowpage;
	}
	public void setNowpage(Integer nowpage) {
		this.nowpage = nowpage;
	}
	public Integer getPages() {
		return pages;
	}
	public void setPages(Integer pages) {
		this.pages = pages;
	}
	public List<ReadilyShootTypeBean> getChannels() {
		return channels;
	}
	public void setChannels(List<ReadilyShootTypeBean> channels) {
		this.channels = channels;
	}
	public List<AticleBean> getNewArticles() {
		return newArticles;
	}
	public void setNewArticles(List<AticleBean> newArticles) {
		this.newArticles = newArticles;
	}
	public Pagebar getPagebar() {
		return pagebar;
	}
	public void setPagebar(Pagebar pagebar) {
		this.pagebar = pagebar;
	}    
	
	@Override
	public String toString()
	{
	    return "ArticleEntity{" + "serialVersionUID=" + serialVersionUID + ", list=" + list + ", channels=" + channels + ", total=" + total + ", size=" + size + ", nowpage=" + nowpage + ", pages=" + pages + ", newArticles=" + newArticles + ", pagebar=" + pagebar
	        + '}';
	}
	
}
