/*
 * STAND-IN for the maker's statistics SDK (its content provider), which can't be had: not the app's code.
 * Answers "getGoogleAdvertisingId" with the id ralteza.AdIdHelper knows; the app sets the authority at start.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import ralteza.AdIdHelper;

public class AdContentProvider extends ContentProvider {
    public static Uri CONTENT_URI;

    public static void setAuthority(String authority) {
        CONTENT_URI = Uri.parse("content://" + authority);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"getGoogleAdvertisingId".equals(method)) return null;
        Bundle bundle = new Bundle();
        bundle.putString("ga_id", AdIdHelper.getGaId(getContext()));
        return bundle;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
