package com.jalrirex.model;

import java.io.Serializable;

/**
 * A point on the Baidu map.
 */
public class BdLocation implements Serializable {
	public double latitude;
	public double longitude;
}
