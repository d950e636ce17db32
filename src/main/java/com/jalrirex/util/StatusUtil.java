/*
 * Maps manuscript status codes "3" to "8" to Chinese display labels. getStatusText falls back to
 * the edit label for any other value, including null. checkStatus returns its argument unchanged
 * whatever it is.
 */
package com.jalrirex.util;

public class StatusUtil {
	
	/**
	 * 获取稿件状态的文字描述
	 * @param status
	 * @return
	 */
	public static  String getStatusText(String status){
		// This default is the result for null, empty or any code other than "3" to "8".
		String statusText="编辑";
		if("3".equals(status)){
			statusText="待提交";
        }else if("4".equals(status)){
        	statusText="待审核";
        }else if("5".equals(status)){
        	statusText="审核中";
        }else if("6".equals(status)){
        	statusText="待采用";
        }else if("7".equals(status)){
        	statusText="已采用";
        }else if("8".equals(status)){
        	statusText="已退稿";
        }
		return statusText;
	}

	/**
	 * Every branch, and the fall-through, return the argument itself, so a null input returns
	 * null.
	 */
	public static String checkStatus(String status){
		if("3".equals(status)){
			return status;
		}else if("4".equals(status)){
			return status;
		}else if("5".equals(status)){
			return status;
		}else if("6".equals(status)){
			return status;
		}else if("7".equals(status)){
			return status;
		}else if("8".equals(status)){
			return status;
		}
		return status;
	}
}
