/*
 * Server base addresses; request paths are appended directly to BASE_URL.
 */
package com.gu.baselibrary.httprequest;

/**
 *  请求路径
 */

public class ApiUrls {

    public static final String BASE_URL = "http://service.example/api";

    public static final String CAS_URL = "http://192.168.1.36:8080/cas/";
}
