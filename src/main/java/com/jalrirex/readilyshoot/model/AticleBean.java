/*
 * Holds one article both as an ORMLite row in the "acticle" table and as an in-memory object with
 * extra display data. Only fields marked @DatabaseField are stored, keyed by article_id, and files
 * is an ORMLite foreign collection of FileItem rows. setFiles splits the files into one video and
 * an image list, and getFileList copies them lazily into a List. setAuthors keeps authorStr in
 * step with authors as JSON, so the author list can live in a plain column. The getters for
 * article_content and needSubmit turn null into "" and 0.
 */
package com.jalrirex.readilyshoot.model;

import com.jalrirex.model.UserInfo;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 新闻
 *
 */
@DatabaseTable(tableName = "acticle")
public class AticleBean extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * In-memory channel object kept beside the stored channel_id; the two are set independently
     * and neither setter updates the other.
     */
    private ReadilyshootChannel channel;

    private String channel_name;

    private String username;

    private String avatar;

    /**
     * The counters are boxed and unstored, so they stay null until set.
     */
    private Integer view_num;

    private Integer reply_num;

    private Integer zan_num;

    /**
     * Derived by setFiles from files and not stored; it holds at most one item.
     */
    private FileItem videoItem;

    /**
     * Built by setFiles from every non-video file; it is null rather than empty when no image was
     * found.
     */
    private List<FileItem> imgFileList;

    /**
     * Coordinates are boxed and unstored, so they read null until set.
     */
    private Double longitude;
    private Double latitude;

    private String position;

    /**
     * Primitive, so it reads false until set.
     */
    private boolean like;// 是否支援

    /**
     * 状态颜色值
     */
    private String color;

    // 栏目显示的颜色
    private String channel_color;
    
    /**
     * Not stored; its value is only reachable through getStatusNew and setStatusNew.
     */
    private AticleStatuBean statusNew;

    private String adress;

    /**
     * Id column, so ORMLite identifies the row by this value when querying, updating or deleting
     * by id.
     */
    @DatabaseField(id = true)
    private String article_id;// 新闻id

    @DatabaseField
    private String channel_id;// 频道id

    @DatabaseField
    private String cms_content_id;// 同步标识 和cms文章ID相同

    @DatabaseField
    private String article_title;// 标题

    @DatabaseField
    private String article_status;// 状态

    @DatabaseField
    private String article_workflow;// 流程

    @DatabaseField
    private String article_addtime;// 添加时间

    @DatabaseField
    private String article_updatetime; // 更新时间

    @DatabaseField
    private String article_thumb;// 缩略图

    @DatabaseField
    private String user_id;// 用户id

    @DatabaseField
    private String article_pub_ip;// 发布ip

    /**
     * The default of 0 only applies to newly built objects; passing null to the setter still
     * leaves the field null.
     */
    @DatabaseField
    private Integer article_img_num = 0;// 图片数量

    @DatabaseField
    private Integer article_video_num = 0;// 视频数量

    @DatabaseField
    private String article_content;// 新闻内容

    @DatabaseField
    private String real_name;// 真实姓名

    /**
     * ORMLite fills this from related FileItem rows. videoItem and imgFileList are only derived
     * when setFiles is called, not by reading this field.
     */
    @ForeignCollectionField
    private Collection<FileItem> files;// 文件集合

    @DatabaseField
    private String article_version;// 新闻版本

    /**
     * Stored boxed; getNeedSubmit reads null as 0.
     */
    @DatabaseField
    private Integer needSubmit = 0;// 是否需要提交
    // 附件列表
    private List<FileItem> fileList;

    /**
     * Stored column holding the JSON written by setAuthors, so the authors can be kept in the
     * table even though the list itself is not a column.
     */
    @DatabaseField
    private String authorStr = "";

    // 作者
    private List<UserInfo> authors;
    
    /**
     * The operating_* columns are stored and only reach this object through their plain accessors.
     */
    @DatabaseField
    private String operating_user_id;
    
    @DatabaseField
    private String operating_real_name;
    
    @DatabaseField
    private String operating_message;
    
    /**
     * yuliu0 to yuliu4 are stored String columns with no logic in this class beyond plain
     * accessors.
     */
    @DatabaseField
    private String yuliu0;
    
    @DatabaseField
    private String yuliu1;
    
    @DatabaseField
    private String yuliu2;
    
    @DatabaseField
    private String yuliu3;
    
    @DatabaseField
    private String yuliu4;
    
    /**
     * 新闻状态显示
     */
    @DatabaseField
    private String article_status_name;
    
    /**
     * Nested articles of the same type; toString prints them through their own toString.
     */
    private List<AticleBean> recommend;

	private String redirect;
    
    /**
     * 音频评论开关
     */
    private String allow_audio_comment;
    
    /**
     *   是否视频音频可以评论
     */
    private String allow_comment;

    /**
     * Like allow_comment and allow_audio_comment, a String that is not stored in the table.
     */
    private String allow_video_comment;

    /**
     * Starts as true; it is exposed as isCan_comment and setCan_comment, not under its own field
     * name.
     */
    private boolean can_comment_flag=true;

	public String getAllow_audio_comment() {
		return allow_audio_comment;
	}

	public void setAllow_audio_comment(String allow_audio_comment) {
		this.allow_audio_comment = allow_audio_comment;
	}

	public String getAllow_comment() {
		return allow_comment;
	}

	public void setAllow_comment(String allow_comment) {
		this.allow_comment = allow_comment;
	}
	
	public boolean isCan_comment() {
		return can_comment_flag;
	}
	
	public void setCan_comment(boolean can_comment) {
		this.can_comment_flag = can_comment;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getCms_content_id() {
		return cms_content_id;
	}

	public void setCms_content_id(String cms_content_id) {
		this.cms_content_id = cms_content_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_status() {
		return article_status;
	}

	public void setArticle_status(String article_status) {
		this.article_status = article_status;
	}

	public String getArticle_workflow() {
		return article_workflow;
	}

	public void setArticle_workflow(String article_workflow) {
		this.article_workflow = article_workflow;
	}

	public String getArticle_addtime() {
		return article_addtime;
	}

	public void setArticle_addtime(String article_addtime) {
		this.article_addtime = article_addtime;
	}

	public String getArticle_updatetime() {
		return article_updatetime;
	}

	public void setArticle_updatetime(String article_updatetime) {
		this.article_updatetime = article_updatetime;
	}

	public String getArticle_thumb() {
		return article_thumb;
	}

	public void setArticle_thumb(String article_thumb) {
		this.article_thumb = article_thumb;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getArticle_pub_ip() {
		return article_pub_ip;
	}

	public void setArticle_pub_ip(String article_pub_ip) {
		this.article_pub_ip = article_pub_ip;
	}

	public Integer getArticle_img_num() {
		return article_img_num;
	}

	public void setArticle_img_num(Integer article_img_num) {
		this.article_img_num = article_img_num;
	}

	public Integer getArticle_video_num() {
		return article_video_num;
	}

	/**
	 * Two setters share this name: an int argument resolves to this one and an Integer argument to
	 * the later overload. Both write the same Integer field.
	 */
	public void setArticle_video_num(int article_video_num) {
		this.article_video_num = article_video_num;
	}

	/**
	 * Null content reads as an empty string, so callers can use String methods on the result
	 * without a check; the field itself stays null.
	 */
	public String getArticle_content() {
	    return article_content == null ? "" : article_content;
	}

	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public Collection<FileItem> getFiles() {
		return files;
	}

	public FileItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(FileItem videoItem) {
        this.videoItem = videoItem;
    }

    public List<FileItem> getImgFileList() {
        return imgFileList;
    }

    public void setImgFileList(List<FileItem> imgFileList) {
        this.imgFileList = imgFileList;
    }

    /**
     * Splits files by type: filetype 2 becomes videoItem and anything else goes to imgFileList.
     * Only the last video is kept. Both videoItem and imgFileList are rebuilt from the new files on
     * each call.
     */
    public void setFiles(Collection<FileItem> files) {
        this.files = files;
        videoItem = null;
        imgFileList = null;
        // When ObjTool.isNotNull rejects files, videoItem and imgFileList stay null from the reset
        // above.
        if (ObjTool.isNotNull(files)) {
            for (FileItem fileItem : files) {
                // Example: filetypes 1, 2, 3, 2 in that order put the first and third items in
                // imgFileList and set videoItem to the fourth.
                if (fileItem.getFiletype() == 2) {// 视频
                    videoItem = fileItem;
                } else {// 图片
                    // Created only for the first image found, so a collection with no images
                    // leaves imgFileList null.
                    if (null == imgFileList) {
                        imgFileList = new ArrayList<FileItem>();
                    }
                    imgFileList.add(fileItem);
                }
            }
        }
    }

	public String getArticle_version() {
		return article_version;
	}

	public void setArticle_version(String article_version) {
		this.article_version = article_version;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Integer getView_num() {
		return view_num;
	}

	public void setView_num(Integer view_num) {
		this.view_num = view_num;
	}

	public Integer getReply_num() {
		return reply_num;
	}

	public void setReply_num(Integer reply_num) {
		this.reply_num = reply_num;
	}

	public Integer getZan_num() {
		return zan_num;
	}

	public void setZan_num(Integer zan_num) {
		this.zan_num = zan_num;
	}

	public List<FileItem> getFileList() {
        // The copy is made only while fileList is null and files is non-empty. Once built, it
        // keeps its items even if setFiles later replaces files; calling setFileList(null) makes
        // the next call copy again.
        if (null == fileList && files != null && files.size() > 0) {
            fileList = new ArrayList<FileItem>();
            fileList.addAll(files);
        }

        return fileList;
    }

    public void setFileList(List<FileItem> fileList) {
        this.fileList = fileList;
    }

    public int getNeedSubmit() {
        // Returns a primitive int, so a null field reads as 0 instead of throwing on unboxing.
        return needSubmit == null ? 0 : needSubmit;
    }

    public void setNeedSubmit(Integer needSubmit) {
        this.needSubmit = needSubmit;
    }

    public String getOperating_user_id() {
        return operating_user_id;
    }

    public void setOperating_user_id(String operating_user_id) {
        this.operating_user_id = operating_user_id;
    }

    public String getOperating_real_name() {
        return operating_real_name;
    }

    public void setOperating_real_name(String operating_real_name) {
        this.operating_real_name = operating_real_name;
    }

    public String getOperating_message() {
        return operating_message;
    }

    public void setOperating_message(String operating_message) {
        this.operating_message = operating_message;
    }

	public void setArticle_video_num(Integer article_video_num) {
		this.article_video_num = article_video_num;
	}

	public List<UserInfo> getAuthors() {
		return authors;
	}

	public void setAuthors(List<UserInfo> authors) {
		this.authors = authors;
        // 作者列表转为JSON保存到authorStr
        if (authors != null && authors.size() > 0) {
            Gson gs = new Gson();
            String jsonString = gs.toJson(authors);
            // Writes the full JSON through LogUtils.e on every non-empty call.
            LogUtils.e("jsonString==" + jsonString);
            authorStr = jsonString;
        }
	}

	public String getAuthorStr() {
		return authorStr;
	}

	public void setAuthorStr(String authorStr) {
		this.authorStr = authorStr;
	}

	/**
	 * Sets only the in-memory channel; channel_id is left unchanged.
	 */
	public void setChannel(ReadilyshootChannel channel) {
		this.channel = channel;
	}

	public ReadilyshootChannel getChannel() {
		return channel;
	}

	public String getYuliu0() {
		return yuliu0;
	}

	public void setYuliu0(String yuliu0) {
		this.yuliu0 = yuliu0;
	}

	public String getYuliu1() {
		return yuliu1;
	}

	public void setYuliu1(String yuliu1) {
		this.yuliu1 = yuliu1;
	}

	public String getYuliu2() {
		return yuliu2;
	}

	public void setYuliu2(String yuliu2) {
		this.yuliu2 = yuliu2;
	}

	public String getYuliu3() {
		return yuliu3;
	}

	public void setYuliu3(String yuliu3) {
		this.yuliu3 = yuliu3;
	}

	public String getYuliu4() {
		return yuliu4;
	}

	public void setYuliu4(String yuliu4) {
		this.yuliu4 = yuliu4;
	}

	public String getArticle_status_name() {
		return article_status_name;
	}

	public void setArticle_status_name(String article_status_name) {
		this.article_status_name = article_status_name;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}
	
	

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	

	public String getChannel_color() {
		return channel_color;
	}

	public void setChannel_color(String channel_color) {
		this.channel_color = channel_color;
	}
	

	public List<AticleBean> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<AticleBean> recommend) {
		this.recommend = recommend;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public AticleStatuBean getStatusNew() {
		return statusNew;
	}

	public void setStatusNew(AticleStatuBean statusNew) {
		this.statusNew = statusNew;
	}

	public String getAllow_video_comment() {
		return allow_video_comment;
	}

	public void setAllow_video_comment(String allow_video_comment) {
		this.allow_video_comment = allow_video_comment;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so article_content shows as null where getArticle_content
		// would return "", and fileList shows as stored without the lazy copy.
		return "AticleBean{" +
				"channel=" + channel +
				", channel_name='" + channel_name + '\'' +
				", username='" + username + '\'' +
				", avatar='" + avatar + '\'' +
				", view_num=" + view_num +
				", reply_num=" + reply_num +
				", zan_num=" + zan_num +
				", videoItem=" + videoItem +
				", imgFileList=" + imgFileList +
				", longitude=" + longitude +
				", latitude=" + latitude +
				", position='" + position + '\'' +
				", like=" + like +
				", color='" + color + '\'' +
				", channel_color='" + channel_color + '\'' +
				", statusNew=" + statusNew +
				", adress='" + adress + '\'' +
				", article_id='" + article_id + '\'' +
				", channel_id='" + channel_id + '\'' +
				", cms_content_id='" + cms_content_id + '\'' +
				", article_title='" + article_title + '\'' +
				", article_status='" + article_status + '\'' +
				", article_workflow='" + article_workflow + '\'' +
				", article_addtime='" + article_addtime + '\'' +
				", article_updatetime='" + article_updatetime + '\'' +
				", article_thumb='" + article_thumb + '\'' +
				", user_id='" + user_id + '\'' +
				", article_pub_ip='" + article_pub_ip + '\'' +
				", article_img_num=" + article_img_num +
				", article_video_num=" + article_video_num +
				", article_content='" + article_content + '\'' +
				", real_name='" + real_name + '\'' +
				", files=" + files +
				", article_version='" + article_version + '\'' +
				", needSubmit=" + needSubmit +
				", fileList=" + fileList +
				", authorStr='" + authorStr + '\'' +
				", authors=" + authors +
				", operating_user_id='" + operating_user_id + '\'' +
				", operating_real_name='" + operating_real_name + '\'' +
				", operating_message='" + operating_message + '\'' +
				", yuliu0='" + yuliu0 + '\'' +
				", yuliu1='" + yuliu1 + '\'' +
				", yuliu2='" + yuliu2 + '\'' +
				", yuliu3='" + yuliu3 + '\'' +
				", yuliu4='" + yuliu4 + '\'' +
				", article_status_name='" + article_status_name + '\'' +
				", recommend=" + recommend +
				", redirect='" + redirect + '\'' +
				", allow_audio_comment='" + allow_audio_comment + '\'' +
				", can_comment=" + can_comment_flag +
				'}';
	}
}
