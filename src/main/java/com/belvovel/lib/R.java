package com.belvovel.lib;

public final class R {
	public static final class color {
		public static final int cwzx_black = 0x7f0e0068;
		public static final int cwzx_dark_green = 0x7f0e006b;
		public static final int cwzx_gray = 0x7f0e006c;
		public static final int cwzx_green = 0x7f0e006d;
		public static final int cwzx_read = 0x7f0e006e;
		public static final int cwzx_white = 0x7f0e006f;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a052a;
		public static final int activity_vertical_margin = 0x7f0a0563;
	}
	public static final class drawable {
		public static final int cwzx_white = 0x7f0204f6;
		public static final int ic_launcher = 0x7f020203;
		public static final int ic_pulltorefresh_arrow = 0x7f020207;
		public static final int ic_pulltorefresh_arrow_up = 0x7f020208;
	}
	public static final class id {
		public static final int action_settings = 0x7f0f0853;
	}
	public static final class layout {
		public static final int activity_main = 0x7f04008b;
	}
	public static final class menu {
		public static final int main = 0x7f100000;
	}
	public static final class string {
		public static final int action_settings = 0x7f0800f0;
		public static final int app_name = 0x7f0800f1;
		public static final int hello_world = 0x7f080159;
		public static final int pull_to_refresh_footer_pull_label = 0x7f080191;
		public static final int pull_to_refresh_footer_refreshing_label = 0x7f080192;
		public static final int pull_to_refresh_footer_release_label = 0x7f080193;
		public static final int pull_to_refresh_pull_label = 0x7f080197;
		public static final int pull_to_refresh_refreshing_label = 0x7f080199;
		public static final int pull_to_refresh_release_label = 0x7f08019a;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f0b000c;
		public static final int AppTheme = 0x7f0b00a0;
	}
}
