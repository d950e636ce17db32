/*
 * Decides whether a switch type string is in a fixed set of accepted values, which includes the
 * empty string; null and any other value give false.
 */
package com.jalrirex.util.prefs;

public class SwitchTypeChecker {

    /**
     * 判断是否支持的跳转类型
     * @param switch_type 跳转类型
     */
    public static boolean isKnownSwitchType(String switch_type){

        if("".equals(switch_type) ||
                "vod".equals(switch_type) ||
                "live".equals(switch_type) ||
                "jmd".equals(switch_type) ||
                "vod".equals(switch_type) ||
                "storedesc".equals(switch_type))
            return true;
        else
            return false;
    }
}
