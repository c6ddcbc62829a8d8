/*
 * Rewinds a MediaPlayer to position 0 when playback finishes, so a later start plays the clip from
 * its beginning.
 */
package com.evtafen.mitu;

import android.media.MediaPlayer;

class CaptureCompletionListener implements MediaPlayer.OnCompletionListener
{
    final MCaptureActivity activity;

    CaptureCompletionListener(MCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        mp.seekTo(0);
    }
}
