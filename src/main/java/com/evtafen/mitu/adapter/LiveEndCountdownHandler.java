/*
 * Handler that shows a day, hour, minute and second countdown to the bean's live end time. While
 * time remains it reschedules itself every second; once the end time has passed it shows a
 * live-ended message instead. It reads the adapter's date format, its countdown format and the
 * shared static currentTime, which this handler itself never changes.
 */
package com.evtafen.mitu.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evtafen.mitu.beans.DoRenBean;

import java.text.ParseException;
import java.util.Date;

class LiveEndCountdownHandler extends Handler {
    private final DoRenBean doren;
    private final TextView countdownView;
    final DoRenPagerAdapter adapter;

    LiveEndCountdownHandler(DoRenPagerAdapter adapter, DoRenBean doren, TextView countdownView) {
        this.adapter = adapter;
        this.doren = doren;
        this.countdownView = countdownView;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // If the end time cannot be parsed, the text is left as it was and no further tick is
            // scheduled.
            Date date = adapter.dateFormat.parse(doren.getLiveEndTime());
            long timeinMills = date.getTime();
            try {
                long deltaMills = timeinMills - DoRenPagerAdapter.currentTime;
                // Each unit is the total in that unit minus what larger units already counted. For
                // example, 90061000 ms gives 1 day, 25-24=1 hour, 1501-1440-60=1 minute and
                // 90061-86400-3600-60=1 second.
                long day = deltaMills / (24 * 60 * 60 * 1000L);
                long hour = deltaMills / (60 * 60 * 1000L) - day * 24;
                long min = deltaMills / (60 * 1000L) - day * 24 * 60 - hour * 60;
                long s = deltaMills / (1000L) - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
                String callTime = String.format(adapter.endCountdownFormat, day, hour, min, s);
                countdownView.setText(callTime);
                // At exactly zero one more tick is still scheduled; below zero the text is
                // replaced and the loop stops.
                if (deltaMills >= 0) {
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    countdownView.setText("直播已结束");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
        }
    }
}
