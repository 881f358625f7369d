// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): the entry points.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static c.f.a.a.e activity(Uri source) {
        return new c.f.a.a.e(source);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data.getData());
    }

    public static class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri) {
            super(uri);
        }

        public Uri getUri() {
            return c;
        }
    }
}
