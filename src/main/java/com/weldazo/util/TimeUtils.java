/*
 * Converts between date strings and millisecond timestamps with SimpleDateFormat, and builds a
 * Chinese relative-time label. The String overload of distanceTimeWithBeforeTime parses
 * "yyyy-MM-dd HH:mm:ss" through date2TimeStamp, then hands the milliseconds to the long overload.
 */
package com.weldazo.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	/**
	 * 将字符串转为时间戳
	 * @param user_time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String date2TimeStamp(String user_time, String format) {
		// On a parse error this returns "", and then Long.parseLong in
		// distanceTimeWithBeforeTime(String) throws NumberFormatException.
		String re_time = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			re_time = String.valueOf(sdf.parse(user_time).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re_time;
	}


	public static String getMonthDayNowOnLocate(Locale defaultLocale){
		DateFormat df=new SimpleDateFormat("MMMM dd", defaultLocale);
		return  df.format(new Date(System.currentTimeMillis()));
	}
	/**

	 * 将时间戳转为字符串

	 */
	public static String timestamp2Date(long timeStamp, String format, boolean isSecond) {
		// With isSecond, seconds are turned into milliseconds; for example, 1500000000 becomes
		// 1500000000000.
		if(isSecond){
			timeStamp=timeStamp*1000;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		return sdf.format(new Date(timeStamp));

	}
	public static String getTimeStampNow(){
		return String.valueOf(System.currentTimeMillis());
	}

	public static String distanceTimeWithBeforeTime(String date){
		return distanceTimeWithBeforeTime(Long.parseLong(date2TimeStamp(date, "yyyy-MM-dd HH:mm:ss")),false);
	}

	public static String distanceTimeWithBeforeTime(long beTime, boolean isSecond){
		if(isSecond) {
			beTime=beTime*1000;
		}

		long now=Long.parseLong(getTimeStampNow());
		// The division is done on longs before widening to double, so partial seconds are dropped.
		double distanceTime = (now-beTime)/1000; //以秒为单位
		String distanceStr="";
		Date beDate=new Date(beTime);
		SimpleDateFormat df = new SimpleDateFormat("dd");
		String nowDay=df.format(new Date());
		String lastDay=df.format(beDate);
		// A time more than 10 minutes in the future shows "--/--".
		if(distanceTime<-600) distanceStr="--/--";
		else if(distanceTime<24*3600 && Integer.parseInt(nowDay)==Integer.parseInt(lastDay)){
			df=new SimpleDateFormat("yyyy/MM/dd HH:mm");
			DebugUtils.e("----", "-------"+df.format(beDate));
			if(distanceTime<10*60){
				distanceStr="刚刚";
			}else if(distanceTime<60*60){
				// Example: 1500 seconds gives 25, so the label is "25分钟前" (25 minutes ago); under
				// 600 seconds the label is "刚刚" (just now).
				distanceStr=(int)(distanceTime/60)+"分钟前";
			}else{
				int h=(int) ((distanceTime/60)/60);
				distanceStr=h+"小时前";
			}
		}else if(distanceTime<365*24*3600){
			df=new SimpleDateFormat("MM/dd");
			distanceStr=df.format(beDate);
		}else{
			df=new SimpleDateFormat("yyyy/MM/dd");
			distanceStr=df.format(beDate);
		}
		return distanceStr;
	}
}
