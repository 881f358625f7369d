// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): the crop options (e guidelines, P rotation, Q flipping, j multi-touch).
package c.f.a.a;

import com.theartofdev.edmodo.cropper.CropImageView;

public class h {
    public CropImageView.Guidelines e = CropImageView.Guidelines.ON_TOUCH;
    public boolean j;
    public boolean P = true;
    public boolean Q = true;
}
