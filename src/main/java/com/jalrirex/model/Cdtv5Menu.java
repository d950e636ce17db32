/*
 * Holds one menu entry: an icon, a title, a switch_type/switch_value pair and an optional
 * JumpModel. Getters pass strings through StringTool.getNoNullString, and getSwitchValueArray
 * splits switch_value into parts.
 */
package com.jalrirex.model;

import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * Cdtv5Menu
 */
public class Cdtv5Menu implements Serializable {

    /**
     * icon : 111.png
     * title : ddd
     * switch_type : url
     */

    private String icon;
    private String title;
    private String switch_type;
    private String switch_value;

    public String getIcon() {
        return StringTool.getNoNullString(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSwitch_type() {
        return StringTool.getNoNullString(switch_type);
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public String getSwitch_value() {
        return StringTool.getNoNullString(switch_value);
    }

    /**
     * Splits on the literal ";;" when ObjTool.isNotNull accepts switch_value, and otherwise
     * returns a one-element array holding "". Example: "a;;b" gives ["a","b"], and "a;;" gives
     * ["a"] because String.split drops trailing empty strings.
     */
    public String [] getSwitchValueArray (){
        return ObjTool.isNotNull(switch_value) ? switch_value.split(";;") : new String [] {""};
    }

    public void setSwitch_value(String switch_value) {
        this.switch_value = switch_value;
    }

    //添加字段 switch_type--url switch_value--直接获取； switch_type--cdtv switch_value--jump
    private JumpModel jump;

    public JumpModel getJump() {
        return jump;
    }

    public void setJump(JumpModel jump) {
        this.jump = jump;
    }


    @Override
    public String toString() {
        // Leaves out jump, so the linked JumpModel never shows in this output.
        return "Cdtv5Menu{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", switch_type='" + switch_type + '\'' +
                ", switch_value='" + switch_value + '\'' +
                '}';
    }
}
