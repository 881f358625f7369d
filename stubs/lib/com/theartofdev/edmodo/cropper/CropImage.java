// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): the entry points and the builder that starts the crop activity.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * Wraps the intent's data Uri, unlike the library, which reads a result from an extra and
     * gives null for a null intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data.getData());
    }

    public static class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri) {
            super(uri);
        }
    }

    public static class ActivityBuilder {
        private final Uri mSource;
        private final CropImageOptions mOptions = new CropImageOptions();

        public ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mOptions.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allow) {
            mOptions.allowFlipping = allow;
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            mOptions.allowRotation = allow;
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            mOptions.multiTouchEnabled = enabled;
            return this;
        }

        /**
         * Sends none of the options set above, unlike the library.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(mSource), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
