/*
 * TypeToken subclass giving Gson the generic type ArrayList<NewsAddsModel> for deserialization;
 * its constructor argument is unused.
 */
package app.database;

import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Utilities.ServiceNewsAdds;

import java.util.ArrayList;

public class NewsAddsListTokenC extends TypeToken<ArrayList<NewsAddsModel>> {

    public NewsAddsListTokenC(ServiceNewsAdds callback) {
    }
}
