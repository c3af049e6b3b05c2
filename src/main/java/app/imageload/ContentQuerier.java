/*
 * Defines a query that turns a Uri into a database Cursor.
 */
package app.imageload;

import android.database.Cursor;
import android.net.Uri;

public interface ContentQuerier {

    Cursor query(Uri uri);
}
