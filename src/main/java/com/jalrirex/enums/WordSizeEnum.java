/*
 * Ordered font-size steps with display labels, bounded by "already smallest" and "already largest"
 * markers.
 */
package com.jalrirex.enums;

/**
 * 字体大小
  */
public enum WordSizeEnum {

	already_min("已是最小"),
	min("小号字体"),
	middle("中号字体"),
	big("大号字体"),
	extra("特大号字体"),
	mxa("超大号字体"),
	already_mxa("已是最大"),;

	private WordSizeEnum(String name ) {
		this.label = name;		
	}
	
	private String label;
	
	public static String getName(int index){
		int length = WordSizeEnum.values().length;
		// Out-of-range ordinals return null instead of throwing.
		if( index < 0 || index >= length )
			return null;
		return WordSizeEnum.values()[index].label;
	}
}
