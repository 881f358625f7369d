/*
 * Starts a camera capture for QRMyInfo after closing its dialog, and keeps the photo's target
 * location in info.imageUri. On API 21 and later that target is a new MediaStore image entry. On
 * older versions it is a .jpg named by the current time in external storage, and nothing starts if
 * no app handles the intent. The intent is started for a result with 3264.
 */
package app.qr;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.quavavel.contacttraze.QRMyInfo;

import java.io.File;

public class MyInfoPhotoCaptureListener implements View.OnClickListener {

    public final QRMyInfo info;

    public void onClick (View view) {
        info.dialog.dismiss();

        Intent captureIntent;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Capture");
        values.put (MediaStore.Images.Media.DESCRIPTION, "Profile Capture");

        if (Build.VERSION.SDK_INT >= 21) {
            // The content resolver inserts an image row with the title and description above and
            // returns its content Uri, which becomes the output target.
            info.imageUri = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, info.imageUri);
        } else {
            // Intent to capture image
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Returning here avoids the ActivityNotFoundException that starting an intent with no
            // handler would raise.
            if (captureIntent.resolveActivity(info.getPackageManager()) == null) {
                return;
            }

            // A name such as 12345.jpg: captures made in different milliseconds get different
            // files.
            String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            info.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, info.imageUri);
            captureIntent.putExtra("return-data", true);
        }

        info.startActivityForResult(captureIntent, 3264);
    }

    public MyInfoPhotoCaptureListener(QRMyInfo info) {
        this.info = info;
    }
}
