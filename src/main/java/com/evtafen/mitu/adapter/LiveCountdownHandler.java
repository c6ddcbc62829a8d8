/*
 * Counts down to a live session's start by rewriting one TextView once a second. Each message
 * recomputes the time left from DoRenPagerAdapter.currentTime, which TimeTickHandler advances, so
 * this handler keeps no count of its own.
 */
package com.evtafen.mitu.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evtafen.mitu.beans.DoRenBean;

import java.text.ParseException;

class LiveCountdownHandler extends Handler {
	final DoRenPagerAdapter adapter;
	private final DoRenBean bean;
	private final TextView timeView;

	LiveCountdownHandler(DoRenPagerAdapter adapter, DoRenBean bean, TextView textView) {
		this.adapter = adapter;
		this.bean = bean;
		timeView = textView;
	}

	@Override
	public void dispatchMessage(Message msg) {
		try {
			final long endTime = adapter.dateFormat.parse(bean.getLiveEndTime())
					.getTime();
			
				try {
					long liveStartTime = adapter.dateFormat.parse(
							bean.getLiveStartTime()).getTime();

					// Clamped at 0, so a start that has already passed shows all zeros rather than
					// negative parts.
					long millisecond = Math.max(0, liveStartTime
							- DoRenPagerAdapter.currentTime);
					long minuteMillis = 1000 * 60;
					long hourMillis = minuteMillis * 60;
					long dayMillis = hourMillis * 24;

					// Each smaller unit subtracts the larger ones already counted: 90061000 ms
					// gives 1 day, 1 hour, 1 minute and 1 second.
					long days = millisecond / dayMillis;
					long hours = millisecond / hourMillis
							- days * 24;
					long minutes = millisecond / minuteMillis
							- days * 24 * 60 - hours * 60;
					long seconds = millisecond / 1000 - days
							* 24 * 60 * 60 - hours * 60
							* 60 - minutes * 60;

					String timeText = String.format(
							adapter.countdownFormat, days,
							hours, minutes, seconds);

					timeView.setText(timeText);
					
					// Reposts only while currentTime is before the end time; at or after the end
					// the text is replaced and the loop stops. A parse failure of either time also
					// stops it, since nothing is reposted.
					if (DoRenPagerAdapter.currentTime < endTime)
						sendEmptyMessageDelayed(0, 1000);
					else
						timeView.setText("直播已结束");

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (ParseException e) {
			}
	}
}
