/*
 * Shared mutable SDK settings held in public static fields and read directly by the network code.
 */
package com.melvozo.mobsdk.config;

public class Config {
	public static boolean debugEnabled = false;
	public static boolean sandboxEnabled = false;
    public static int sdkVersion = 1;
    public static int platformType = 1;
    public static String appVersion = "1";
    public static String initUrl;
    
    public static String adUrl;
    
    /**
     * Stays null until assigned, and HttpClient2.ping returns at once for a null or empty URL.
     */
    public static String showLogUrl;
    public static String clickLogUrl;
    
    
}
