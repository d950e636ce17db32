package com.jalrirex.point.model;

import java.io.Serializable;

/**
 * One entry of a check-in answer's list; the screen reads only the answer's code and message.
 */
public class PointCheckInResultBean implements Serializable {
}
