package com.jalrirex.readilyshoot.model;

import java.io.Serializable;

/**
 * A local video as MediaStore lists it: its row id and its file.
 */
public class VideoThumb implements Serializable {
    public long _id;
    public String url;
}
