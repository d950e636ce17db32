package com.jalrirex.readilyshoot.model;

import java.io.Serializable;

/**
 * The base of the readily-shoot models, so that any of them can be passed on serialized.
 */
public class BaseEntity implements Serializable {
}
