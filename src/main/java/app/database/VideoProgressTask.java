/*
 * Mirrors a playing video's position into a seek bar and the static
 * InterstitialAds.currentPosition, reposting itself on the same handler every millisecond. Nothing
 * here stops the loop except an IllegalStateException, which is caught without reposting.
 */
package app.database;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.VideoView;

public class VideoProgressTask implements Runnable {
    public final VideoView videoView;
    public final SeekBar seekBar;
    public final Handler handler;

    public VideoProgressTask(InterstitialAds ads, VideoView videoView, SeekBar seekBar, Handler handler) {
        this.videoView = videoView;
        this.seekBar = seekBar;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            int position = InterstitialAds.currentPosition = videoView.getCurrentPosition();
            seekBar.setProgress(position);
            handler.postDelayed(this, 1);
        }
        catch ( IllegalStateException e){
            e.printStackTrace();
        }
    }
}
