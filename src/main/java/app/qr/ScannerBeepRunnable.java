/*
 * Plays the R.raw.ting sound once for QRCodeScanner, with QRCodeScanner as the context, and
 * releases the player when playback ends. Any exception while creating or playing it is swallowed.
 */
package app.qr;

import android.media.MediaPlayer;

import com.quavavel.contacttraze.QRCodeScanner;
import com.quavavel.contacttraze.R;

public class ScannerBeepRunnable implements Runnable {

    public final QRCodeScanner scanner;

    @Override
    public void run () {
        if (scanner.userSession == null) {
            // throw null raises a NullPointerException; it sits outside the try, so it reaches the
            // caller and no sound plays.
            throw null;
        }

        try {
            // MediaPlayer.create returns null when it fails; the next call then throws, and the
            // catch absorbs it.
            MediaPlayer beep = MediaPlayer.create(scanner, R.raw.ting);
            // Releasing on completion frees the player once the beep has played.
            beep.setOnCompletionListener(MediaPlayer::release);
            beep.start();
        } catch (Exception ex) {
            //Ignored
        }
    }

    public ScannerBeepRunnable(QRCodeScanner scanner) {
        this.scanner = scanner;
    }
}
