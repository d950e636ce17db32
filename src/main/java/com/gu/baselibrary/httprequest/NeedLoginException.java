package com.gu.baselibrary.httprequest;

/**
 * 未登录异常
 */
public class NeedLoginException extends Throwable{
}
