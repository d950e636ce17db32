package com.jalrirex.readilyshoot.img.settings;

import com.jalrirex.readilyshoot.model.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked for the post, shared by the screens that show and change them.
 */
public class ImageSelection {
	public static List<FileItem> selectedFiles = new ArrayList<FileItem>();
}
