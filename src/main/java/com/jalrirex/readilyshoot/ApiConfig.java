/*
 * Holds the backend base URL and the relative endpoint paths as static fields, with one shared
 * static slot for the current article. The base URL is built once, when the class is first loaded,
 * from a string resource plus a fixed "/readilyshoot" suffix. It can later be replaced through
 * setBaseUrl, and every later getBaseUrl call sees the new value. Most path fields are non-final,
 * so any code can change them at run time, while the final ones cannot be changed.
 */
package com.jalrirex.readilyshoot;

import com.jalrirex.readilyshoot.model.AticleBean;

/**
 * 
 * ClassName: ApiConfig. <br/>
 * Function: API地址配置文件. <br/>
 *
 */
public class ApiConfig {

	// API地址配置
	 public static AticleBean currentArticle;
	/**
	 * This runs in the static initializer, so CustomApplication.appContext must already be set
	 * when ApiConfig is first touched; if it is null, class loading fails with an
	 * ExceptionInInitializerError. With an api_host value of H, the result is "H/readilyshoot".
	 */
	private static String baseUrl = com.jalrirex.app.CustomApplication.appContext.getString(com.jalrirex.app.R.string.api_host) + "/readilyshoot";

	// 获取配置接口地址
	public static String configPath = "/api/common/config";
	// 获取ftp账户信息接口地址
	public static String ftpAccountPath = "/api/common/ftpaccount";
	// 上传完成接口地址
	public static final String completeUploadPath = "/api/upload/complete";
	// 发布文章接口地址
	public static String postArticlePath = "/api/article/post";
	// 获取字文章接口地址
	public static String getArticlePath = "/api/article/get";
	// 获取文章列表接口地址
	public static String articleListsPath = "/api/article/lists/";
	// 获取首页文章列表接口地址
	public static String articleIndexPath = "/api/article/index";
	// 发布草稿文章
	public static String publishArticlePath = "/api/article/pub";
	// 获取视频地址接口
	public static String videoUrlPath = "/api/video/url";
	// 删除文章接口
	public static String deleteArticlePath = "/api/article/delete";
	// 获取投稿人数
	public static String userCountPath = "/api/article/user_count";
	// 按频道分类获取文章列表
	public static String channelArticlesPath = "/api/article/channels/";
	// 获取当前用户的文章列表(已发布)
	public static String userArticlesPath = "";
	// 文章点赞接口
	public static final String postLikesPath = "";
	// 取消点赞接口
	public static final String cancelPostPath = "";
	// 未配置的接口地址
	public static final String reservedPath = "";
	/**
	 * Final like completeUploadPath, so it cannot be reassigned, unlike the non-final paths around
	 * it.
	 */
	public static final String placeholderPath = "";
	// 原创文章详情
	public static String contentListPath = "/api/article/contentList";
	// 频道列表接口
	public static String categoryListPath = "/api/channel/categoryList";
	//活动频道获取
	public static String activityListsPath = "/api/channel/actlists";
	//关键词搜索
	public static String searchArticlePath = "/api/article/search";
	//评头论足列表
	public static String commentListsPath = "/api/comment/lists";
	//评头论足发布
	public static String commentPostPath = "/api/comment/post";
	//用户作品列表和投稿人列表可通用
	public static String userArticleListsPath = "/api/article/userLists";
	//我评论过的列表
	public static String userCommentedListsPath = "/api/article/userCommentedLists";
	//添加操作记录
	public static String addActionRecordPath = "/api/comment/addActionRecord";
	//保存编辑草稿
	public static String saveDraftPath = "";
	//分片上传获取token
	public static String sliceTokenPath = "/api/sliceToken";
    //分片上传
    public static String sliceUploadPath = "/api/sliceUpload";



	//用户文章列表
	public static String userListsPath = "/api/article/userLists";
	//评头论足列表
	public static String commentListsAltPath = "/api/comment/lists";
	//评头论足支持
	public static String supportCommentPath = "/api/comment/support";
	//评头论取消足支持
	public static String cancelSupportPath = "/api/comment/cancelSupport";
	//我要跟帖
	public static String commentPostAltPath = "/api/comment/post";
	//赞
	public static String zanArticlePath = "/api/article/zan";
	//取消赞
	public static String cancelZanPath = "/api/article/cancelZan";
	//项目id
	public static String sourceId = "2190";
	//对稿件是否点赞接口
	public static String isZanPath = "/api/article/isZan";
	//我获取评论的接口
	public static String myCommentPath = "/api/message/mycomment";
	/**
	 * Returns the resource-derived URL unless setBaseUrl has replaced it, in which case the
	 * replacement is returned.
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Stores the argument as-is with no check, null included: it replaces the whole base URL.
	 */
	public static void setBaseUrl(String baseUrl) {
		// Because the field is static, the new value applies to every caller in the process from
		// this point on.
		ApiConfig.baseUrl = baseUrl;
	}
}
