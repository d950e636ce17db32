/*
 * Static helpers that turn possibly empty strings into ints, longs, shorts, floats, booleans and
 * colors, falling back to a default instead of throwing. There are also null-to-empty string
 * helpers and dip/sp to pixel conversion through the display metrics. Every one-argument parser
 * delegates to its two-argument form, with 0 or false as the default.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.jalrirex.readilyshoot.vrecorder.utils.StringUtils;

public class ConvertUtils {
	private static final String EMPTY = "";

	/**
	 * Whatever StringUtils.isEmpty reports as empty becomes the shared EMPTY constant; any other
	 * string is returned as given.
	 */
	public static String orEmpty(final String str) {
		if (StringUtils.isEmpty(str)) {
			return EMPTY;
		} else {
			return str;
		}
	}
	
	public static String toStringOrEmpty(final Object obj) {
		if (StringUtils.isNull(obj)) {
			return EMPTY;
		} else {
			return obj.toString();
		}
	}
	
	public static int parseInt(final String str) {
		return parseInt(str, 0);
	}
	
	/**
	 * Empty input skips parsing, and a NumberFormatException (for example "12a", or "2147483648",
	 * which is above Integer.MAX_VALUE) leaves defVal in place; the float, long and short versions
	 * below follow the same pattern.
	 */
	public static int parseInt(final String str, final int defVal) {
		int result = defVal;
		if (!StringUtils.isEmpty(str)) {
			try {
				result = Integer.parseInt(str);
			} catch (NumberFormatException e) {

			}
		}
		return result;
	}

	public static boolean parseBoolean(final String str) {
		return parseBoolean(str, false);
	}

	/**
	 * Only "true"/"false" in any letter case and the exact digits "1"/"0" are recognized; anything
	 * else, such as "yes" or "2", returns defVal unchanged.
	 */
	public static boolean parseBoolean(final String str, final boolean defVal) {
		boolean result = defVal;
		if (!StringUtils.isEmpty(str)) {
			if ("false".equalsIgnoreCase(str) || "0".equals(str)) {
				result = false;
			} else if ("true".equalsIgnoreCase(str) || "1".equals(str)) {
				result = true;
			}
		}
		return result;
	}

	public static float parseFloat(final String str) {
		return parseFloat(str, 0);
	}

	public static float parseFloat(final String str, final float defVal) {
		float result = defVal;
		if (!StringUtils.isEmpty(str)) {
			try {
				result = Float.parseFloat(str);
			} catch (NumberFormatException e) {

			}
		}
		return result;
	}
	
	public static long parseLong(final String str) {
		return parseLong(str, 0);
	}

	public static long parseLong(final String str, final long defVal) {
		long result = defVal;
		if (!StringUtils.isEmpty(str)) {
			try {
				result = Long.parseLong(str);
			} catch (NumberFormatException e) {

			}
		}
		return result;
	}
	
	public static short parseShort(final String str) {
		return parseShort(str, (short)0);
	}

	public static short parseShort(final String str, final short defVal) {
		short result = defVal;
		if (!StringUtils.isEmpty(str)) {
			try {
				result = Short.parseShort(str);
			} catch (NumberFormatException e) {

			}
		}
		return result;
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for an unknown color string, so any
	 * Exception is caught here and defaultColor is returned, as it is for empty input.
	 */
	public static int parseColor(String colorStr, int defaultColor) {
        if (!StringUtils.isEmpty(colorStr)) {
            try {
                return Color.parseColor(colorStr);
            } catch (Exception e) {
            }
        }
        return defaultColor;
    }
	
	/**
	 * Converts DIPs to pixels.
	 * 
	 * @param context android context
	 * @param dip dip value
	 * @return pixels
	 */
	public static int dipToPx(final Context context, final float dip) {
		// The cast truncates toward zero: 1.5 dip at a density of 1.5 gives 2.25 px, returned as
		// 2.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
	
	/**
     * Converts SPs to pixels.
     * 
     * @param context android context
     * @param sp sp value
     * @return pixels
     */
    public static int spToPx(final Context context, final float sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
