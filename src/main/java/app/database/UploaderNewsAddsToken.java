/*
 * Gson TypeToken subclass that captures ArrayList<NewsAddsModel> for parsing JSON arrays; the
 * uploader callback argument is ignored.
 */
package app.database;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Utilities.UploaderService;

import java.util.ArrayList;

public class UploaderNewsAddsToken extends TypeToken<ArrayList<NewsAddsModel>> {


    public UploaderNewsAddsToken(UploaderService callback) {
    }
}
