/*
 * Counts visits and shown time per screen between paired onResume and onPause calls. flushData
 * writes the totals to the log.
 */
package com.evtafen.mitu.thirdparty;

import android.content.Context;
import android.os.SystemClock;

import com.evtafen.library.app.Logger;
import com.evtafen.library.util.DensityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面统计：记录各页面的展示次数和时长，flushData 时写入日志（不上报任何服务器）。
 */
public final class AnalyticsHelper {
	private static final String TAG = "AnalyticsHelper";
	/** Page name to {visits, milliseconds shown} since the last flush. */
	private static final Map<String, long[]> pages = new LinkedHashMap<String, long[]>();
	private static String currentPage;
	private static long resumedAt;

	private AnalyticsHelper() {
	}

	public static void initAnalytics(Context context) {
		Logger.debug(TAG, "channel " + DensityUtils.getMetaData(context, "UMENG_CHANNEL"));
	}

	public static synchronized void onResume(Context context) {
		currentPage = context.getClass().getSimpleName();
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getSimpleName();
		// A pause for a page other than the last resumed one is ignored. So is a second pause,
		// since currentPage has already been cleared.
		if (!page.equals(currentPage)) {
			return;
		}
		long[] record = pages.get(page);
		if (record == null) {
			record = new long[2];
			pages.put(page, record);
		}
		record[0]++;
		// elapsedRealtime is not affected by wall-clock changes, so the measured spans stay
		// correct.
		record[1] += SystemClock.elapsedRealtime() - resumedAt;
		currentPage = null;
	}

	public static synchronized void flushData(Context context) {
		for (Map.Entry<String, long[]> entry : pages.entrySet()) {
			// Seconds are whole numbers by integer division, so 2500 ms logs as 2.
			Logger.debug(TAG, entry.getKey() + " " + entry.getValue()[0] + "次 " + entry.getValue()[1] / 1000 + "秒");
		}
		pages.clear();
	}
}
