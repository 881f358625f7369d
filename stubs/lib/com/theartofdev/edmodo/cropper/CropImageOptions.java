// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): the crop options.
package com.theartofdev.edmodo.cropper;

public class CropImageOptions {
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public boolean multiTouchEnabled;
    public boolean allowRotation = true;
    public boolean allowFlipping = true;
}
