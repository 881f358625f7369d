/*
 * Gson type token whose generic superclass captures MasterfileModel, so Gson has that type to
 * deserialize into.
 */
package app.database;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Utilities.BackgroundLoaders;

public class MasterfileTypeToken extends TypeToken<MasterfileModel> {
    public MasterfileTypeToken(BackgroundLoaders masterfileReceiverService) {
    }
}
