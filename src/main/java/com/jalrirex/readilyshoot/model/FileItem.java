/*
 * Describes one image or video chosen for an article and tracks its upload: local paths, type,
 * selection flag, size and progress counters, remote URLs, upload state and description. ORMLite
 * stores the annotated fields as columns of the file table and links each row to its article
 * through the article_id foreign column. The unannotated name, md5, transfer task and token, and
 * the transient drawable, live only in memory. getFilesize is the one accessor that computes
 * anything, falling back to the local file's length when no size has been recorded.
 */
package com.jalrirex.readilyshoot.model;

import android.graphics.drawable.Drawable;

import com.jalrirex.protollib.util.ObjTool;
import com.flyn.ftp.FtpTask;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.io.Serializable;

@DatabaseTable(tableName = "file")
public class FileItem extends BaseEntity implements Serializable
{
	@DatabaseField
	public String imageId;
	@DatabaseField
	public String thumbnailPath;
	@DatabaseField
	public String imagePath;
	private transient Drawable bitmap;
	@DatabaseField
	private int filetype = 1;
	@DatabaseField
	public boolean isSelected = false;
	@DatabaseField
	private long progress;
	@DatabaseField
	private long filesize;
	@DatabaseField
	private long nowPostion;
	@DatabaseField
	private String filepath;//文件路径
	@DatabaseField
	private String imgurl;
	@DatabaseField
	private String fileurl;
	@DatabaseField
	private int upstate;//上传状态
	@DatabaseField
	private String description;
	/**
	 * As a foreign field, ORMLite writes only the article's id into article_id; a queried FileItem
	 * gets an AticleBean with just that id filled in unless it is refreshed.
	 */
	@DatabaseField(columnName = "article_id",canBeNull = true,foreign = true)
	public AticleBean acticle;
	@DatabaseField
	private String fileid;
	private String fileName;
	private String md5;
	private FtpTask task;
	private String token;

	public String getImageId()
	{
		return imageId;
	}

	public void setImageId(String imageId)
	{
		this.imageId = imageId;
	}

	public String getThumbnailPath()
	{
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath)
	{
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public Drawable getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Drawable bitmap)
	{
		this.bitmap = bitmap;
	}

	public int getFiletype()
	{
		return filetype;
	}

	public void setFiletype(int filetype)
	{
		this.filetype = filetype;
	}

	public AticleBean getActicle()
	{
		return acticle;
	}

	public void setActicle(AticleBean acticle)
	{
		this.acticle = acticle;
	}

	public long getProgress()
	{
		return progress;
	}

	public void setProgress(long progress)
	{
		this.progress = progress;
	}

	/**
	 * The fallback reads imagePath, not filepath, and its result is not stored back, so each call
	 * re-reads the disk. For example, filesize 0 and a 2048-byte image give 2048, while a missing
	 * file gives 0 because File.length returns 0.
	 */
	public long getFilesize()
	{
		// 未记录大小时取本地文件的实际大小
		if (filesize == 0 && ObjTool.isNotNull(imagePath))
		{
			File file = new File(imagePath);
			return file.length();
		}
		return filesize;
	}

	public void setFilesize(long filesize)
	{
		this.filesize = filesize;
	}

	public long getNowPostion()
	{
		return nowPostion;
	}

	public void setNowPostion(long nowPostion)
	{
		this.nowPostion = nowPostion;
	}

	public String getFilepath()
	{
		return filepath;
	}

	public void setFilepath(String filepath)
	{
		this.filepath = filepath;
	}

	public int getUpstate()
	{
		return upstate;
	}

	public void setUpstate(int upstate)
	{
		this.upstate = upstate;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public FtpTask getTask()
	{
		return task;
	}

	public void setTask(FtpTask task)
	{
		this.task = task;
	}

	public String getImgurl()
	{
		return imgurl;
	}

	public void setImgurl(String imgurl)
	{
		this.imgurl = imgurl;
	}

	public String getFileurl()
	{
		return fileurl;
	}

	public void setFileurl(String fileurl)
	{
		this.fileurl = fileurl;
	}

	public String getFileid()
	{
		return fileid;
	}

	public void setFileid(String fileid)
	{
		this.fileid = fileid;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getMd5()
	{
		return md5;
	}

	public void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public String getToken(){
		return token;
	}

	public void setToken(String token){
		this.token = token;
	}

	/**
	 * Prints the stored filesize field, not the value getFilesize may compute, and includes the
	 * foreign article and the task through their own toString output.
	 */
	@Override
	public String toString()
	{
		return "FileItem{" +
				"imageId='" + imageId + '\'' +
				", thumbnailPath='" + thumbnailPath + '\'' +
				", imagePath='" + imagePath + '\'' +
				", bitmap=" + bitmap +
				", filetype=" + filetype +
				", isSelected=" + isSelected +
				", progress=" + progress +
				", filesize=" + filesize +
				", nowPostion=" + nowPostion +
				", filepath='" + filepath + '\'' +
				", imgurl='" + imgurl + '\'' +
				", fileurl='" + fileurl + '\'' +
				", upstate=" + upstate +
				", description='" + description + '\'' +
				", acticle=" + acticle +
				", fileid='" + fileid + '\'' +
				", fileName='" + fileName + '\'' +
				", md5='" + md5 + '\'' +
				", task=" + task +
				", token='" + token + '\'' +
				'}';
	}
}
