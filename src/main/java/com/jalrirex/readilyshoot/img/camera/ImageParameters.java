package com.jalrirex.readilyshoot.img.camera;

/**
 * The camera preview's long side in px (endLength) and whether that is its height (vertical): the
 * photo screen fits the camera's preview and picture sizes to it.
 */
public class ImageParameters {
	public boolean vertical;
	public int endLength;

	public boolean isVertical() {
		return vertical;
	}

	public int getEndLength() {
		return endLength;
	}
}
