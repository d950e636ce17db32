/*
 * Serializable result bean holding switch_type, switch_value_android and a String array
 * switchValue; getSwitchValue prefers an array split out of switch_value_android over the stored
 * one.
 */
package com.jalrirex.model;

import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.Arrays;

/**语音返回结果**/
public class VoiceCheckresult implements Serializable{
	private static final long serialVersionUID = 1L;
	private String switch_type;
	private String switch_value_android;
	private String[] switchValue;
	public String getSwitch_type() {
        return StringTool.getNoNullString(switch_type);
    }
    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }
    public String getSwitch_value_android() {
        return StringTool.getNoNullString(switch_value_android);
    }
    public void setSwitch_value_android(String switch_value_android) {
        this.switch_value_android = switch_value_android;
    }
    public String[] getSwitchValue() {
		// When ObjTool.isNotNull accepts switch_value_android, returns a new array split on ";;":
		// "a;;b;;" gives [a, b], because String.split drops trailing empty strings. Otherwise it
		// returns the stored switchValue array itself.
		return ObjTool.isNotNull(switch_value_android)?switch_value_android.split(";;"):switchValue;
	}
	
	public void setSwitchValue(String[] switchValue) {
		this.switchValue = switchValue;
	}
	
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public VoiceCheckresult() {
		super();
	}
	
	public VoiceCheckresult(String switch_type, String switch_value_android,
			String[] switchValue) {
		super();
		this.switch_type = switch_type;
		this.switch_value_android = switch_value_android;
		this.switchValue = switchValue;
	}
	@Override
	public String toString() {
		// Prints the stored switchValue array, not the split array that getSwitchValue would
		// return.
		return "VoiceCheckresult [switch_type=" + switch_type
				+ ", switch_value_android=" + switch_value_android
				+ ", switchValue=" + Arrays.toString(switchValue) + "]";
	}

}
