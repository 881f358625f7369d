/*
 * Gson TypeToken that captures ArrayList<ScanModel> for parsing JSON arrays; the callback argument
 * is unused.
 */
package app.database;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.ScanModel;
import com.quavavel.contacttraze.Utilities.UploaderService;

import java.util.ArrayList;

public class ScanListToken extends TypeToken<ArrayList<ScanModel>> {


    public ScanListToken(UploaderService callback) {
    }
}
