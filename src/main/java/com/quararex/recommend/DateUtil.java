package com.quararex.recommend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
	/**
	 * 格式化日期
	 * <p/>
	 * Date --> String
	 * 
	 * @param date
	 *            Date对象
	 * @param format
	 *            日期格式化样式
	 * @return 格式好的日期
	 */
	public static String formatDate(Date date, String format) {
		String dateStr = null;
		if (date == null) {
			return null;
		}
		if (format == null || "".equals(format)) {
			format = "yyyy年MM月dd日 HH点:mm分:ss秒";
		}
		SimpleDateFormat formater = new SimpleDateFormat(format);
		dateStr = formater.format(date);
		return dateStr;
	}

	/**
	 * 根据毫秒数返回Date对象
	 * 
	 * @param mil
	 *            毫秒数
	 * @return Date对象
	 */
	public static Date toDate(long mil) {
		return new Date(mil);
	}

	/**
	 * 字符串转化为日期
	 * 
	 * @param strDate
	 *            字符串类型的日期
	 * @return 返回日期
	 */
	public static Date parseDate(String strDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		if (strDate != null){
			try {
				date = format.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
}
