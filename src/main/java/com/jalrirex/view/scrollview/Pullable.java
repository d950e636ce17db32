package com.jalrirex.view.scrollview;

/**
 * 为了ScrollView，ListView，GridView使用方便，让其拥有下拉刷新，上拉加载更多的功能，将他们共用的方法提取出来，
 * 写出一个接口，这样 ScrollView，ListView，GridView等都可以实现该接口，便拥有了上拉下拉功能
 * 
 * 
 */

public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接写return false
	 * 
	 * @return true如果可以下拉否则返回false
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉,如果不需要上拉功能可以直接写return false
	 * 
	 * @return true如果可以上拉否则返回false
	 */
	boolean canPullUp();
}
