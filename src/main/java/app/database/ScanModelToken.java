/*
 * Gson TypeToken for a single ScanModel; the helper argument is unused.
 */
package app.database;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.ScanModel;

public class ScanModelToken extends TypeToken<ScanModel> {

    public ScanModelToken(AppHelper helper) {
    }
}
