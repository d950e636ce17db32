/* Plain stand-in for the Baidu map SDK (not served): draws nothing but a placeholder and keeps what it is given in fields. */
package com.baidu.mapapi.map;


public class MapPoi {
}
