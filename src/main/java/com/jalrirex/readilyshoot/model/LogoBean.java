/*
 * Carries only the publish page's banner value, exposed through one getter and setter and printed
 * by toString.
 */
package com.jalrirex.readilyshoot.model;

/**
 * 发布页系列版Bean
 * 
 */
public class LogoBean extends BaseEntity {
	private String banner;// 发布页banner

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	@Override
	public String toString() {
		return "LogoBean{" +
				"banner='" + banner + '\'' +
				'}';
	}
}
