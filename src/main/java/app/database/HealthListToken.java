/*
 * Gson TypeToken subclass that captures ArrayList<HealthModel> for parsing JSON arrays; the
 * constructor ignores its argument.
 */
package app.database;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.HealthModel;
import com.quavavel.contacttraze.Utilities.UploaderService;

import java.util.ArrayList;

public class HealthListToken extends TypeToken<ArrayList<HealthModel>> {

    public HealthListToken(UploaderService callback) {
    }
}
