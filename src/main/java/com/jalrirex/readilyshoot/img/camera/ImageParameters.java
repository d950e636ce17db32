package com.jalrirex.readilyshoot.img.camera;

/**
 * How the camera cover is resized: along the height (vertical) or the width, to an end length in px.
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
