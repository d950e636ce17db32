package com.jalrirex.model;

import java.io.Serializable;

/**
 * The paging data of a list answer: the page shown (from 1), the number of items in all, the page
 * size and the number of pages.
 */
public class Pagebar implements Serializable {

	private static final long serialVersionUID = 1L;

	private int nowpage;
	private int count;
	private int pagesize;
	private int pages;
	private boolean hasNextPage;

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public int getNowpage() {
		return nowpage;
	}

	public void setNowpage(int nowpage) {
		this.nowpage = nowpage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	@Override
	public String toString() {
		return "Pagebar [nowpage=" + nowpage + ", count=" + count + ", pagesize=" + pagesize + ", pages=" + pages + "]";
	}
}
