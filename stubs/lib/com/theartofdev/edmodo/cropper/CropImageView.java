// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): its guideline modes and crop result.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    public static class CropResult {
        public final Uri c;

        public CropResult(Uri uri) {
            c = uri;
        }
    }
}
