/*
 * Carries menu data in which title, icon and value each pack several entries into one string
 * separated by ;;. The array getters split those strings on every call and store nothing. Scalar
 * getters pass the raw field through StringTool.getNoNullString, while the array getters return
 * null when ObjTool.isNotNull rejects the field. Instances are Serializable with the fixed version
 * id 1.
 */
package com.jalrirex.model;

import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.Arrays;

/**
 * @desc 菜单数据源
 */
public class ActionMenuStruct  implements Serializable {

    private static final long serialVersionUID = 1L;
    private String iconsArray[];
    private String valueArray[];
    private String titleArray[];
    //类型 新闻 直播间
    private String type;
    
    private String title;
    /**
     * 多张图片，用;;隔开
     */
    private String icon;
   
    private String value;

    public ActionMenuStruct(){}

    /**
     * Splits on the literal ;; (it holds no regex metacharacters), so "A;;B" yields ["A","B"].
     * String.split drops trailing empty entries, so "A;;B;;" also yields two, while "A;;;;B"
     * yields three with an empty middle. Each call builds a new array.
     */
    public String[] getTitleArray() {
    	if(ObjTool.isNotNull(title)){
    		return title.split(";;");
    	}
        return null;
    }

    public String[] getIconsArray() {
    	if(ObjTool.isNotNull(icon)){
    		return icon.split(";;");
    	}
        return null;
    }
    
    
    public String[] getValueArray() {
    	if(ObjTool.isNotNull(value)){
    		return value.split(";;");
    	}
        return null;
    }

    public String getType() {
    	return StringTool.getNoNullString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
    	return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
    	return StringTool.getNoNullString(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    

    public String getValue() {
    	return StringTool.getNoNullString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

	@Override
	public String toString() {
		return "ActionMenuStruct [iconsArray=" + Arrays.toString(iconsArray)
				+ ", valueArray=" + Arrays.toString(valueArray)
				+ ", titleArray=" + Arrays.toString(titleArray) + ", type="
				+ type + ", title=" + title + ", icon=" + icon + ", value="
				+ value + "]";
	}

}
