/*
 * Small text helpers: measuring the width and vertical metrics of a Paint's font, and truncating a
 * decimal string.
 */
package com.valnorex.basiclib.helper;

import android.graphics.Paint;
import android.text.TextUtils;

/**
 * 文本工具类
 */
public class TextMeasure
{
	public static float measureTextWidth(Paint paint,String text){
		return paint.measureText(text);
	}
	
	/**
	 * 获取 leading 与 ascent 之差
	 */
	public static float getLeadingHeight(Paint paint)
	{
		Paint.FontMetrics fontMetrics=paint.getFontMetrics();
		// ascent is negative, so this is leading plus the size of the ascent.
		return fontMetrics.leading-fontMetrics.ascent;
	}

	/**
	 * 获取文字高度（descent 与 ascent 之差）
	 */
	public static float getTextHeight(Paint paint)
	{
		Paint.FontMetrics fontMetrics=paint.getFontMetrics();
		return fontMetrics.descent-fontMetrics.ascent;
	}

	/**
	 * 保留格式为####.00的数字
	 *
	 * @param targetNumber
	 *            任意数字字符
	 * @param decimals
	 *            第一个.后最多保留位数
	 * @return 返回值形式为####.0[?]
	 */
	public static String truncateDecimals(String targetNumber, int decimals)
	{
		if (TextUtils.isEmpty(targetNumber))
		{
			return "";
		}
		if (decimals <= -1)
		{
			return targetNumber;
		}
		int index = targetNumber.indexOf(".");
		if (index >= 0)
		{
			// Truncates without rounding or padding: "3.14159" with 2 gives end 4 and "3.14",
			// "3.1" with 3 stays "3.1", and with 0 the dot is dropped, giving "3".
			int end = Math.min(index + 1 + decimals, targetNumber.length());
			targetNumber = decimals == 0 ? targetNumber.substring(0, index) : targetNumber.substring(0, end);
		}
		return targetNumber;
	}
	
}
