/*
 * Click handler that closes QRMainSimple's popup, records today's camera use in DailyFlagStore and
 * starts the camera app.
 */
package app.qr;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.database.AppConstants;
import app.database.DailyFlagStore;

import com.quavavel.contacttraze.QRMainSimple;

public class MainCameraCaptureListener implements View.OnClickListener {

    public final QRMainSimple simple;

    public void onClick (View view) {
        simple.popupDialog.dismiss();
        DailyFlagStore.markToday(simple, AppConstants.camUseAction);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, simple.imageUri);
        // Because EXTRA_OUTPUT is set, the photo is written to imageUri and not returned in the
        // result Intent, and the result comes back with request code 3269.
        simple.startActivityForResult(intent, 3269);
    }

    public MainCameraCaptureListener(QRMainSimple simple) {
        this.simple = simple;
    }
}
