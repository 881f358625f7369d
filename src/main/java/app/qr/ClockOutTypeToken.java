/*
 * Gson type token fixed to QuavavelModel, since Gson reads the generic argument from this
 * subclass's superclass; it also holds a QRClockOut reference.
 */
package app.qr;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.QRClockOut;

public class ClockOutTypeToken extends TypeToken<QuavavelModel> {

    public final QRClockOut clockOut;

    public ClockOutTypeToken(QRClockOut clockOut) {
        this.clockOut = clockOut;
    }
}
