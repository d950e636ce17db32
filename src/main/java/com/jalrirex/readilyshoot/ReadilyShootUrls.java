package com.jalrirex.readilyshoot;

/**
 * The readily-shoot hosts and paths as ReadilyShootApi reaches them: those of {@link ApiConfig}
 * and the two paths only it calls.
 */
public class ReadilyShootUrls extends ApiConfig {

	// 修改文章接口地址
	public static String updateArticlePath = "/api/article/update";
	// 查询文章发布结果接口地址
	public static String articleResultPath = "/api/article/result";
}
