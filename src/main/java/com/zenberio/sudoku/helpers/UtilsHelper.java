/*
 * Formats a duration in milliseconds as zero-padded HH:MM:SS.
 */
package com.zenberio.sudoku.helpers;

public class UtilsHelper {

	public static String timeFormat(int time){
		
		String result="";
		
		// 3,725,000 ms gives 01:02:05. Hours wrap at 24, so 25 hours shows 01:00:00.
		long seconds=time/1000 %60;
		long minutes=time/(60 * 1000) %60;
		long hours=time/(60 * 60 * 1000) %24;
		
		String sec=seconds+"";
		String min=minutes+"";
		String hour=hours+"";
		
		if(seconds<10){ sec="0"+seconds; }
		if(minutes<10){ min="0"+minutes; }
		if(hours<10){ hour="0"+hours; }
		
		result=hour+":"+min+":"+sec;
		
		return result;
	}
}
