package com.jalrirex.model;

import java.io.Serializable;

/**
 * The place of a content or an area, as the server sends it under "geo".
 */
public class GeoBean implements Serializable {
}
