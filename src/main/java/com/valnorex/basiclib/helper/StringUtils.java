/*
 * Static string helpers for an Android app: letter case and character-width conversion, URL
 * encoding, HTML tag and entity handling, parsing and number formatting, byte-limited truncation,
 * random codes, query-string lookup, and joining and splitting lists. The methods do not depend on
 * each other and keep no shared state. The private isNullOrEmpty is the common guard, so many
 * methods hand null or empty input back unchanged or as "". The random helpers create a new
 * Random, or use Math.random, on every call.
 */
package com.valnorex.basiclib.helper;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static String capitalize(String word) {
		// Null and "" come back as they are, so callers must still allow for a null result.
		if (isNullOrEmpty(word)) {
			return word;
		} else if (Character.isLetter(word.charAt(0))
				&& !Character.isUpperCase(word.charAt(0))) {
			StringBuilder builder = new StringBuilder(word.length());
			return builder.append(Character.toUpperCase(word.charAt(0)))
					.append(word.substring(1)).toString();
		} else {
			return word;
		}
	}

	/**
	 * Maps the ideographic space (12288) to an ASCII space, and the full-width forms 65281–65374
	 * onto ASCII 33–126 by subtracting 65248. For example, 'Ａ' (65313) becomes 'A' (65); all other
	 * chars are left alone.
	 */
	public static String toHalfWidth(String src) {
		if (isNullOrEmpty(src)) {
			return src;
		}
		char[] array = src.toCharArray();
		for (int j = 0; j < array.length; j++) {
			if (array[j] == 12288) {
				array[j] = (char) 32;
			} else if (array[j] >= 65281 && array[j] <= 65374) {
				array[j] = (char) (array[j] - 65248);
			} else
				array[j] = (char) array[j];
		}
		return new String(array);
	}

	public static String urlEncodeOrDefault(String content, String defaultValue) {
		if (isNullOrEmpty(content)) {
			return content;
		} else if (content.getBytes().length != content.length()) {
			try {
				return URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return defaultValue;
			}
		}
		return content;
	}

	public static List<String> extractImageUrls(String preContent) {
		List<String> links = new ArrayList<String>();
		String preregex = "<img.*?src=\"http://(.*?).jpg\"";
		Pattern pre_p = Pattern.compile(preregex,
				Pattern.CASE_INSENSITIVE);
		Matcher pre_m = pre_p.matcher(preContent);
		while (pre_m.find()) {
			String temp = pre_m.group(1);
			if (temp.length() < 100) {
				links.add("http://" + temp + ".jpg");
			}
		}
		return links;
	}

	/**
	 * 将字符串转成Integer类型，异常返回0
	 * 
	 * @param str
	 * @return
	 */
	public static int toInt(String str) {
		// Integer.valueOf does no trimming, so " 12" or "12a" prints a stack trace and yields 0,
		// as does null or "".
		if ((str == null || str.equals(""))) {
			return 0;
		}
		int n = 0;
		try {
			n = Integer.valueOf(str).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	public static String reverse(String s) {
		// s must not be null, since the StringBuffer constructor throws on null.
		return new StringBuffer(s).reverse().toString();
	}

	public static String emptyIfNull(String str) {
		// Maps both null and "" to "", so a non-null result is guaranteed.
		return isNullOrEmpty(str) ? "" : str;
	}

	/** 得到文本字符长度 */
	public static int getByteLength(String s) {
		// Each char position adds 1 if its code point is at most 0xff, otherwise 2. For example,
		// "aé中" gives 1 + 1 + 2 = 4.
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			int codepoint = Character.codePointAt(s, i);
			if (codepoint >= 0x0 && codepoint <= 0xff) {
				len++;
			} else {
				len += 2;
			}
		}
		return len;
	}

	/**
	 * This is the inverse of toHalfWidth. A space becomes 12288, and ASCII 33–126 gain 65248, so
	 * 'A' (65) becomes 'Ａ' (65313).
	 */
	public static String toFullWidth(String src) {
		if (isNullOrEmpty(src)) {
			return src;
		}
		char[] array = src.toCharArray();
		for (int j = 0; j < array.length; j++) {
			if (array[j] == 32) {
				array[j] = (char) 12288;
			} else if (array[j] >= 33 && array[j] <= 126) {
				array[j] = (char) (array[j] + 65248);
			} else
				array[j] = (char) array[j];
		}
		return new String(array);
	}

	/**
	 * "&amp;" is replaced after "&lt;" and "&gt;". So "&amp;lt;" ends as "&lt;", not "<". Changing
	 * the order changes that result.
	 */
	public static String unescapeHtml(String str) {
		// Null and "" are returned untouched; replaceAll is safe here because none of the entity
		// patterns contain regex metacharacters.
		if (!isNullOrEmpty(str)) {
			str = str.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
		}
		return str;
	}

	private static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 转化成全角括号描述
	 * 
	 * @param src
	 * @return
	 */
	public static String toFullWidthBrackets(String src) {
		if (isNullOrEmpty(src)) {
			return "";
		}
		// String.replace is literal, so the brackets are given as they are.
		return src.replace('\'', '"').replace("[", "【")
				.replace("]", "】").replace("<", "《")
				.replace(">", "》");
	}

	public static String urlEncode(String s) {
		if (isNullOrEmpty(s)) {
			return s;
		} else if (s.getBytes().length != s.length()) {
			try {
				// UTF-8 is a charset every Java platform must support, so the RuntimeException is
				// not expected in practice.
				return URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(
						"UnsupportedEncodingException occurred. ", e);
			}
		}
		return s;
	}

	/**
	 * 将<a></a>之间内容抽取出来
	 * 
	 * @param lab
	 * @return
	 */
	public static String extractLinkText(String lab) {
		if (isNullOrEmpty(lab)) {
			return "";
		}
		// matches() needs the whole input to fit, and '.' does not cross line breaks. Multi-line
		// input therefore falls through and comes back unchanged. For example, "x<a
		// href='u'>Home</a>y" gives "Home".
		Pattern pattern = Pattern.compile(
				".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(lab);
		if (matcher.matches()) {
			return matcher.group(1);
		}
		return lab;
	}

	public static String stackTraceToString(Exception ex) {
		StringBuffer sb = new StringBuffer();
		if (ex != null) {
			sb.append("\r\n\t");
			sb.append(ex.toString());
			StackTraceElement[] elements = ex.getStackTrace();
			for (StackTraceElement stackTraceElement : elements) {
				sb.append("\r\n\t");
				sb.append(stackTraceElement);
			}
		}
		// A null exception leaves the buffer empty, so null is returned rather than "".
		return sb.length() == 0 ? null : sb.toString();
	}

	public static String truncateByGbkBytes(String srcStr, int len) {
		try {
			// Null input, a missing charset or a negative len lands in the catch and yields "".
			byte bytes[] = srcStr.getBytes("gb2312");
			if (bytes.length <= len) {
				return srcStr;
			}
			int highBytes = 0;
			// In GB2312 both bytes of a two-byte char are negative. An odd count in the first len
			// bytes means the cut splits a char, so the last byte is dropped. For example, "中文A"
			// with len 3 counts three high bytes and decodes only 2 bytes, giving "中".
			for (int i = 0; i < len; i++) {
				if (bytes[i] < 0) {
					highBytes++;
				}
			}
			if (highBytes % 2 == 0) {
				return new String(bytes, 0, len, "gb2312");
			} else {
				return new String(bytes, 0, len - 1, "gb2312");
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 随机生成指定长度的由数字和字母组成的字符串
	 * 
	 * @param length
	 * @return
	 */
	public static String randomAlphanumeric(int length) {
		StringBuffer src = new StringBuffer(
				"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		StringBuffer buffer = new StringBuffer();
		Random random = new Random();
		// Each position is drawn uniformly from the 62 chars; a length of 0 or less yields "".
		int range = src.length();
		for (int i = 0; i < length; i++) {
			buffer.append(src.charAt(random.nextInt(range)));
		}
		return buffer.toString();
	}

	/**
	 * 向上舍入到整百
	 * 
	 * @param input
	 * @return 如输入350,输出400
	 */
	public static final Double ceilToHundred(double input) {
		// Trace for 350: ceil gives 350, 350 % 100 = 50, so the result is (3 + 1) * 100 = 400,
		// while 300 stays 300. A negative value only gets ceiled, because its remainder is never
		// above 0, so -350 stays -350.
		if ((long) Math.ceil(input) % 100 > 0) { // ceil返回大于或者等于函数参数的最小整数
			return new BigDecimal(((long) Math.ceil(input) / 100 + 1) * 100)
					.doubleValue();
		} else {
			return new BigDecimal((long) Math.ceil(input)).doubleValue();
		}
	}

	/**
	 * DecimalFormat uses the default locale's decimal separator and HALF_EVEN rounding, so 3 gives
	 * "3.0" and 2.25 gives "2.2".
	 */
	public static String formatOneDecimal(double d) {
		// 得到带一位小数的字符串。
		return new DecimalFormat("0.0").format(d);
	}

	public static String getQueryParam(final String sUrl, final String paramName) {
		// Trace: "h/p?a=1&b=2" with "b" gives the query "?a=1&b=2"; "b" is found at 5 and there is
		// no later '&', which leaves "b=2" and returns "2". The name is found as plain text, first
		// occurrence anywhere in the query; a missing '?', name or '=' returns "".
		int n = sUrl.indexOf("?");
		if (n < 0) {
			return "";
		}
		String sQuery = sUrl.substring(n);
		n = sQuery.indexOf(paramName);
		if (n < 0) {
			return "";
		}
		int n1 = sQuery.indexOf("&", n);
		String sParam = null;
		if (n1 >= 0) {
			sParam = sQuery.substring(n, n1);
		} else {
			sParam = sQuery.substring(n);
		}
		n = sParam.indexOf("=");
		if (n < 0) {
			return "";
		}
		return sParam.substring(n + 1);
	}

	/**
	 * 浮点数格式化
	 * 
	 * @param value
	 * @param FORMAT
	 *            ("##0.000")
	 * @return
	 */
	public static String formatFloat(Float value, String FORMAT) {
		// NaN, infinity and any magnitude below 1e-8 all format as "0"; a null value throws.
		if (value.isNaN() || value.isInfinite()
				|| (value < 0.00000001F && value > -0.00000001F)) {
			return "0";
		}
		// Going through the float's own string, which may be in E notation, gives a BigDecimal
		// equal to the printed float and not its wider binary expansion.
		BigDecimal decimal = new BigDecimal("" + value);// 格式为9.999999E-5转实型
		java.text.DecimalFormat format = new java.text.DecimalFormat(FORMAT);
		return format.format(decimal);
	}

	/**
	 * 在一定的范围内返回一个随机数
	 * 
	 * @param max
	 *            范围的最大值
	 * @return 随机数
	 */
	public static int randomUniqueInt(int max) {
		// The set is local and starts empty, so the first draw is always added and returned. The
		// result lies in [0, max), and a max of 0 or less makes nextInt throw.
		HashSet hashSet = new HashSet();
		int num = 0;

		Random random = new Random();
		for (int i = 0; i < 10; i++) {// 尝试10次，不行返零
			num = random.nextInt(max);
			// 放入set中
			if (!hashSet.contains(num)) {
				hashSet.add(num);
				return num;
			}
		}
		return 0;
	}

	/**
	 * 生成随机码
	 * 
	 * @param numeric
	 *            是否只用数字
	 * @param len
	 * @return
	 */
	public static String randomCode(boolean numeric, int len) {
		String chars = "";
		if (numeric) {
			chars = "1234567890";
		} else {
			// The letter alphabet has no 'l' or 'o'.
			chars = "1234567890abcdefghijkmnpqrstuvwxyz";
		}
		String code = "";
		int range = chars.length();
		Boolean retry = true;
		// 重新生成，直到至少包含两位数字
		while (retry) {
			code = "";
			int digits = 0;
			for (int i = 0; i < len; i++) {
				double index = Math.floor(Math.random() * range);
				char ch = chars.charAt((int) index);
				if ('0' <= ch && ch <= '9') {
					digits = digits + 1;
				}
				code += chars.charAt((int) index);
			}
			if (digits >= 2) {
				retry = false;
			}
		}

		return code;
	}

	public static String nullToEmpty(String s) {
		if (s == null)
			return "";
		return s;
	}

	/**
	 * 把列表用分隔符拼接成字符串
	 * 
	 * @param separator
	 *            分割字符串
	 * @return
	 */
	public static String join(List<String> list, String separator) {

		// Null or empty items are skipped, so ["a", "", "b"] joined with "," gives "a,b".
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String item : list) {
			if (TextUtils.isEmpty(item)) {
				continue;
			}

			// The separator goes before each item but the first, so a repeated value or a skipped
			// empty last item leaves no trailing separator.
			if (builder.length() == 0) {

				builder.append(item);
			} else {
				builder.append(separator).append(item);
			}
		}

		return builder.toString();

	}

	/**
	 * 把分割的字符串转成数组
	 * 
	 * @param separator
	 *            分割字符串
	 * @return
	 */
	public static List<String> split(String source, String separator) {
		if (TextUtils.isEmpty(source)) {
			return new ArrayList<>();
		}

		List<String> list = new ArrayList<String>();// 返回值
		// separator is a regex, so "." or "|" must be escaped by the caller.
		String[] parts = source.split(separator);
		if (parts != null && parts.length > 0) {
			list = new ArrayList<String>(Arrays.asList(parts));
		}

		return list;
	}
}
