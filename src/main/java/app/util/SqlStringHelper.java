/*
 * Static helpers for joining strings, formatting dates, checking a stored preference and copying
 * trimmed EditText text into MasterfileModel fields. Each one is a thin pass-through, and
 * concatAll, join, buildKey, textEquals and isTextEmpty only call another helper unchanged.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SqlStringHelper {

    public static String formatDate(String pattern, Date date) {
        // A new formatter on each call, with the default locale and time zone, since
        // SimpleDateFormat keeps mutable state.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        // A null part is appended as the four letters null.
        for (String s : parts) sb.append(s);
        return sb.toString();
    }

    public static String concatAll(String a, String b, String c, String d, String e) {
        return concat(a, b, c, d, e);
    }

    public static String join(String a, String b, String c) {
        return concat(a, b, c);
    }

    public static String concat(StringBuilder sb, String a, String b) {
        // This appends to the caller's builder, so reusing one builder across calls keeps growing
        // the same text.
        return sb.append(a).append(b).toString();
    }

    public static String buildKey(StringBuilder sb, String a, String b) {
        return concat(sb, a, b);
    }

    public static StringBuilder startQuoted(String s) {
        // No quote characters are added, so the builder starts with s exactly as given.
        return new StringBuilder(s);
    }

    public static StringBuilder appendToList(String list, String sep) {
        // Returns a new builder holding list followed by sep.
        return new StringBuilder(list).append(sep);
    }

    public static boolean isPrefEmpty(Context context, int resId, SharedPreferences prefs, String def) {
        // The key is the text of string resource resId, and def is used when nothing is stored; a
        // null def with nothing stored makes isEmpty throw.
        return prefs.getString(context.getString(resId), def).isEmpty();
    }

    public static NewsAddsModel newNewsAdsModel() {
        return new NewsAddsModel();
    }

    public static boolean isEmpty(EditText field, String s) {
        // True only when the text equals s exactly, with no trimming and matching case; for
        // example " 12" does not equal "12".
        return field.getText().toString().equals(s);
    }

    public static boolean textEquals(EditText field, String s) {
        return isEmpty(field, s);
    }

    public static boolean isEmpty(EditText field) {
        // Text that is only whitespace counts as empty, so "   " gives true.
        return field.getText().toString().trim().isEmpty();
    }

    public static boolean isTextEmpty(EditText field) {
        return isEmpty(field);
    }

    public static void setName(EditText field, MasterfileModel model) {
        // The text is trimmed, so leading and trailing spaces never reach the model.
        model.setTRPName(field.getText().toString().trim());
    }

    public static void setAddress(EditText field, MasterfileModel model) {
        model.setTRPAddress(field.getText().toString().trim());
    }

    public static void setDetails1(EditText field, MasterfileModel model) {
        model.setDetails1(field.getText().toString().trim());
    }

    public static void setDetails2(EditText field, MasterfileModel model) {
        model.setDetails2(field.getText().toString().trim());
    }

    public static void setDetails3(EditText field, MasterfileModel model) {
        model.setDetails3(field.getText().toString().trim());
    }
}
