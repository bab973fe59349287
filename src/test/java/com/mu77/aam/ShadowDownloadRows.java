/*
 * A Robolectric shadow of DownloadManager that rebuilds each query result as a MatrixCursor
 * holding only bytes so far, total size and local URI, read with getLong and getString. Other
 * columns are dropped, so code under test can read only these three. A query with no rows gives an
 * empty cursor, whose moveToFirst is false.
 */
package com.mu77.aam;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/** Robolectric's download cursor answers getInt with 0 for the sizes; this copy gives the real figures. */
@Implements(DownloadManager.class)
public class ShadowDownloadRows extends ShadowDownloadManager {
    private static final String[] COLUMNS = {DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_LOCAL_URI};

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Cursor rows = super.query(query);
        MatrixCursor copy = new MatrixCursor(COLUMNS);
        while (rows.moveToNext()) {
            // Values are added in the order of COLUMNS, which is also the column order of the
            // copy.
            copy.addRow(new Object[]{rows.getLong(rows.getColumnIndex(COLUMNS[0])),
                    rows.getLong(rows.getColumnIndex(COLUMNS[1])), rows.getString(rows.getColumnIndex(COLUMNS[2]))});
        }
        return copy;
    }
}
