// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): the builder that starts the crop activity.
package c.f.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class e {
    public final Uri a;
    public final h b = new h();

    public e(Uri source) {
        a = source;
    }

    public void a(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(a), 203);
    }

    public e setGuidelines(CropImageView.Guidelines guidelines) {
        b.e = guidelines;
        return this;
    }

    public e setAllowFlipping(boolean allow) {
        b.Q = allow;
        return this;
    }

    public e setAllowRotation(boolean allow) {
        b.P = allow;
        return this;
    }

    public e setMultiTouchEnabled(boolean enabled) {
        b.j = enabled;
        return this;
    }

    public void start(Activity activity) {
        a(activity);
    }
}
