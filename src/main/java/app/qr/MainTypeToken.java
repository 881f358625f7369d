/*
 * Gson type token fixed to QuavavelModel through its superclass's generic argument; it also holds
 * a QRMainSimple reference.
 */
package app.qr;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.QRMainSimple;

public class MainTypeToken extends TypeToken<QuavavelModel> {

    public final QRMainSimple simple;

    public MainTypeToken(QRMainSimple simple) {
        this.simple = simple;
    }
}
