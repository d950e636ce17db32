/*
 * Wraps a shallow copy of a Comments list for FloorView. Unlike the video list it does not
 * renumber, so floor numbers come from the items. A null list gives count 0 and a null iterator;
 * getLastFloorNum and getItem throw on null or empty input.
 */
package com.jalrirex.common.floorview.view;

import com.jalrirex.common.floorview.Comments;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentList{
    
    private List<Comments> comments;
    
    public CommentList(List<Comments> cmts)
    {
        if (null != cmts){
            comments = new ArrayList<Comments>(cmts);
        }else{
            comments = null;
        }
    }
    
    public int getCount(){
        return comments == null ? 0 : comments.size();
    }
    
    public int getLastFloorNum(){
        return comments.get(comments.size() - 1).getFloorNum();
    }
    
    public Comments getItem(int index){
        return comments.get(index);
    }
    
    public Iterator<Comments> iterator(){
        return null == comments ? null : comments.iterator();
    }
    
}
