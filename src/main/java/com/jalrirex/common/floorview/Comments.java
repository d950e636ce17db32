/*
 * Holds one comment of a floor-style reply thread as a serializable value: parent id, text, author
 * name, date string, comment id and floor position. Top-level comments carry NULL_PARENT as their
 * parent id. The list and view classes of the floor view read floorNum to number rows and to
 * decide when a thread is collapsed. No field is validated, and toString prints every field for
 * logging.
 */
package com.jalrirex.common.floorview;

import java.io.Serializable;

public class Comments implements Serializable
{
    /**
     * 顶级评论的parentId为-1
     */
    public static final long NULL_PARENT = -1;
    private long             parentId;
    private String           content;
    private String           userName;
    private String           date;
    private String           commentId;
    /**
     * 1-based position in the thread; CommentList.getLastFloorNum reads it from the last item, so
     * the collapse rule in FloorView depends on it.
     */
    private int              floorNum;
    
    /**
     * Leaves parentId at 0, not NULL_PARENT, and every String field null until the setters run.
     */
    public Comments()
    {
        
    }
    
    public Comments(long parentId, String content, String userName, String date, String commentId, int floorNum)
    {
        this.parentId = parentId;
        this.content = content;
        this.userName = userName;
        this.date = date;
        this.commentId = commentId;
        this.floorNum = floorNum;
    }
    
    public String getCommentId(){
    	return commentId;
    }
    
    public void setCommentId(String id){
    	commentId = id;
    }
    
    /**
     * Static accessor returning the same -1 as the NULL_PARENT constant.
     */
    public static long getNullParent()
    {
        return NULL_PARENT;
    }
    
    public void setParentId(long parentId)
    {
        this.parentId = parentId;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public void setDate(String date)
    {
        this.date = date;
    }
    
    public void setFloorNum(int floorNum)
    {
        this.floorNum = floorNum;
    }

    public long getParentId()
    {
        return parentId;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public String getDate()
    {
        return date;
    }
    
    public int getFloorNum()
    {
        return floorNum;
    }

	@Override
	public String toString() {
		return "Comments{" +
				"parentId=" + parentId +
				", content='" + content + '\'' +
				", userName='" + userName + '\'' +
				", date='" + date + '\'' +
				", commentId='" + commentId + '\'' +
				", floorNum=" + floorNum +
				'}';
	}
}
