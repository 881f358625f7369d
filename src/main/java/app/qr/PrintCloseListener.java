/*
 * Click handler whose only action is dismissing QRCodePrint's previewDialog.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRCodePrint;

public class PrintCloseListener implements View.OnClickListener {

    public final QRCodePrint print;

    public void onClick (View view) {
        print.previewDialog.dismiss();
    }

    public PrintCloseListener(QRCodePrint print) {
        this.print = print;
    }
}
