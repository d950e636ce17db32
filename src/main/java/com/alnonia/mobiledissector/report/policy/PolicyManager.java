/*
 * Holds one process-wide ReportPolicy: setPolicy takes effect only before the first getPolicy,
 * which otherwise installs DefaultPolicy.
 */
package com.alnonia.mobiledissector.report.policy;

import android.content.Context;

public final class PolicyManager {
	
	private static ReportPolicy instance;
	
	public static ReportPolicy getPolicy(Context context) {
		if (instance == null) {
			instance = new DefaultPolicy();
		}
		
		return instance;
	}
	
	public static void setPolicy(ReportPolicy policy) {
		// 仅允许通过setPolicy() 设置一次
		if (instance == null) {
			instance = policy;
		}
	}
	
}
