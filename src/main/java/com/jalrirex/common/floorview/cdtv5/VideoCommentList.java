/*
 * Wraps a shallow copy of a VideoCommentStruct list and renumbers floors 1 to n in list order, on
 * the shared item objects themselves. Null input gives a count of 0 and a null iterator, while
 * getLastFloorNum and getItem throw on null or empty input.
 */
package com.jalrirex.common.floorview.cdtv5;

import com.jalrirex.model.VideoCommentStruct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoCommentList{
    
    private List<VideoCommentStruct> items;
    
    public VideoCommentList(List<VideoCommentStruct> cmts)
    {
        if (null != cmts){
            items = new ArrayList<VideoCommentStruct>(cmts);
            for (int i = 0; i < items.size(); i++){
                // Index 0 becomes floor 1, so the last floor number always equals the count.
                items.get(i).setFloorNum(i + 1);
            }
        }else{
            items = null;
        }
    }
    
    public int getCount(){
        return items == null ? 0 : items.size();
    }
    
    public int getLastFloorNum(){
        return items.get(items.size() - 1).getFloorNum();
    }
    
    public VideoCommentStruct getItem(int index){
        return items.get(index);
    }
    
    public Iterator<VideoCommentStruct> iterator(){
        return null == items ? null : items.iterator();
    }
    
}
