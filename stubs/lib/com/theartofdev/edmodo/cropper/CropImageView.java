// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): its guideline modes and crop result.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * A plain class here, not a view as in the library.
 */
public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    public static class CropResult {
        private final Uri mUri;

        public CropResult(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }
}
