/*
 * Seeks the interstitial video only when the user releases the seek bar, not on each progress
 * change. It records that position in InterstitialAds.currentPosition, which VideoProgressTask
 * also writes.
 */
package app.database;

import android.widget.SeekBar;
import android.widget.VideoView;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
    public final VideoView videoView;

    public SeekBarListener(InterstitialAds ads, VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int position = InterstitialAds.currentPosition = seekBar.getProgress();

        videoView.seekTo(position);
    }
}
