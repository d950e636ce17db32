/*
 * Holds the shared publishing limits and service settings that the rest of the app reads. These
 * cover title and content length bounds, image and video count, size and duration caps, allowed
 * upload extensions, description length bounds, a system time value, a log server host and port, a
 * per-user article count, a message string and a banner. Each field is set and read only through
 * its paired accessor, and the accessors use snake_case names such as getArticle_title_minlen
 * while the fields themselves are camelCase. The class only stores values, and no method checks
 * them or relates them to each other.
 */
package com.jalrirex.readilyshoot.model;

/**
 * 公共配置
 */
public class CommonConfig extends BaseEntity {
	/**
	 * Fixes the serialization version for this class; if instances are serialized through the
	 * parent type, changing this value stops earlier stored copies from being read back.
	 */
	private static final long serialVersionUID = 8020477397903663776L;
	/**
	 * The numeric limits are boxed Integer values, so each is null until set, and unboxing an
	 * unset one into an int throws NullPointerException.
	 */
	private Integer articleTitleMinlen;//新闻标题最小长度
	private Integer articleTitleMaxlen;//新闻标题最大长度
	private Integer articleContentMinlen;// 最小输入量
	private Integer articleContentMaxlen;// 最大输入量
	private Integer articleImgNum;// 可上传图片的数量
	private Integer articleImgFilesize;// 可上传图片的大小
	private Integer articleVideoNum;// 可上传视频的个数
	private Integer articleVideoFilesize;// 可上传视频的大小
	private Integer articleVideoTime;//可上传视频的时间
	private String uploadImgExt;// 可上传图片的类型
	private String uploadVideoExt;// 可上传视频的后缀类型
	private Integer fileDescriptionMinlen;// 图片\视频\录音描述最小值
	private Integer fileDescriptionMaxlen;// 图片\视频\录音描述最大值
	/**
	 * Kept as a boxed Long, so an unset time reads as null rather than zero.
	 */
	private Long sysTime;// 当前系统时间
	private String logServer;//日志服务
	private Integer logPort;//日志端口号
	private Integer artielcAuthorNum;//用户可发布新闻数量
	private String msgRepasswd;
	private String banner;//发布页横幅


	/**
	 * Accessor names keep the snake_case form of each setting, so renaming a field changes neither
	 * the accessor names nor what bean introspection derives from them, such as the property name
	 * article_title_minlen.
	 */
	public Integer getArticle_title_minlen() {
		return articleTitleMinlen;
	}

	public void setArticle_title_minlen(Integer article_title_minlen) {
		this.articleTitleMinlen = article_title_minlen;
	}

	public Integer getArticle_title_maxlen() {
		return articleTitleMaxlen;
	}

	public void setArticle_title_maxlen(Integer article_title_maxlen) {
		this.articleTitleMaxlen = article_title_maxlen;
	}

	public Integer getArticle_content_minlen() {
		return articleContentMinlen;
	}

	public void setArticle_content_minlen(Integer article_content_minlen) {
		this.articleContentMinlen = article_content_minlen;
	}

	public Integer getArticle_content_maxlen() {
		return articleContentMaxlen;
	}

	/**
	 * No setter compares a minimum with its maximum, so a pair such as content min 500 and max 100
	 * is stored exactly as given.
	 */
	public void setArticle_content_maxlen(Integer article_content_maxlen) {
		this.articleContentMaxlen = article_content_maxlen;
	}

	public Integer getArticle_img_num() {
		return articleImgNum;
	}

	public void setArticle_img_num(Integer article_img_num) {
		this.articleImgNum = article_img_num;
	}

	public Integer getArticle_img_filesize() {
		return articleImgFilesize;
	}

	public void setArticle_img_filesize(Integer article_img_filesize) {
		this.articleImgFilesize = article_img_filesize;
	}

	public Integer getArticle_video_num() {
		return articleVideoNum;
	}

	public void setArticle_video_num(Integer article_video_num) {
		this.articleVideoNum = article_video_num;
	}

	public Integer getArticle_video_filesize() {
		return articleVideoFilesize;
	}

	public void setArticle_video_filesize(Integer article_video_filesize) {
		this.articleVideoFilesize = article_video_filesize;
	}

	public Integer getArticle_video_time() {
		return articleVideoTime;
	}

	public void setArticle_video_time(Integer article_video_time) {
		this.articleVideoTime = article_video_time;
	}

	public String getUpload_img_ext() {
		return uploadImgExt;
	}

	public void setUpload_img_ext(String upload_img_ext) {
		this.uploadImgExt = upload_img_ext;
	}

	public String getUpload_video_ext() {
		return uploadVideoExt;
	}

	public void setUpload_video_ext(String upload_video_ext) {
		this.uploadVideoExt = upload_video_ext;
	}

	public Integer getFile_description_minlen() {
		return fileDescriptionMinlen;
	}

	public void setFile_description_minlen(Integer file_description_minlen) {
		this.fileDescriptionMinlen = file_description_minlen;
	}

	public Integer getFile_description_maxlen() {
		return fileDescriptionMaxlen;
	}

	public void setFile_description_maxlen(Integer file_description_maxlen) {
		this.fileDescriptionMaxlen = file_description_maxlen;
	}

	public Long getSys_time() {
		return sysTime;
	}

	public void setSys_time(Long sys_time) {
		this.sysTime = sys_time;
	}

	public String getMsg_repasswd() {
		return msgRepasswd;
	}

	public void setMsg_repasswd(String msg_repasswd) {
		this.msgRepasswd = msg_repasswd;
	}

	public String getLog_server() {
		return logServer;
	}

	public void setLog_server(String log_server) {
		this.logServer=log_server;
	}

	public Integer getLog_port() {
		return logPort;
	}

	public void setLog_port(Integer log_port) {
		this.logPort=log_port;
	}

	public Integer getArtielc_author_num()
	{
		return artielcAuthorNum;
	}

	public void setArtielc_author_num(Integer artielc_author_num) {
		this.artielcAuthorNum = artielc_author_num;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	/**
	 * Lists every field under its snake_case name, starting with article_content_maxlen and then
	 * following declaration order. String values are wrapped in single quotes, so a null banner
	 * prints as banner='null' while a null number prints bare as null.
	 */
	@Override
	public String toString() {
		return "CommonConfig{" +
				"article_content_maxlen=" + articleContentMaxlen +
				", article_title_minlen=" + articleTitleMinlen +
				", article_title_maxlen=" + articleTitleMaxlen +
				", article_content_minlen=" + articleContentMinlen +
				", article_img_num=" + articleImgNum +
				", article_img_filesize=" + articleImgFilesize +
				", article_video_num=" + articleVideoNum +
				", article_video_filesize=" + articleVideoFilesize +
				", article_video_time=" + articleVideoTime +
				", upload_img_ext='" + uploadImgExt + '\'' +
				", upload_video_ext='" + uploadVideoExt + '\'' +
				", file_description_minlen=" + fileDescriptionMinlen +
				", file_description_maxlen=" + fileDescriptionMaxlen +
				", sys_time=" + sysTime +
				", log_server='" + logServer + '\'' +
				", log_port=" + logPort +
				", artielc_author_num=" + artielcAuthorNum +
				", msg_repasswd='" + msgRepasswd + '\'' +
				", banner='" + banner + '\'' +
				'}';
	}
}
