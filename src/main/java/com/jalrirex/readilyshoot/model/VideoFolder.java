/*
 * Extends VideoThumb with a folder's name, path, a video count starting at zero and one Video, all
 * as public fields.
 */
package com.jalrirex.readilyshoot.model;

/**
 * 视频文件夹类
 */
public class VideoFolder extends VideoThumb {
    public String name;
    public int count = 0;
    public String path;
    public Video video;

    @Override
    public String toString() {
        return "VideoFolder [name=" + name + ", count=" + count + ", path="
                + path + ", video=" + video + "]";
    }

}
