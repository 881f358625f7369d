/*
 * Click handler that closes QRMyInfo's dialog before calling its pickImage with 3234.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRMyInfo;

public class MyInfoRetryListener implements View.OnClickListener {

    public final QRMyInfo info;

    public void onClick (View view) {
        info.dialog.dismiss();
        info.pickImage(3234);
    }

    public MyInfoRetryListener(QRMyInfo info) {
        this.info = info;
    }
}
