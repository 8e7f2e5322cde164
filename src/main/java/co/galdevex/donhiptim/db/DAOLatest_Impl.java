/*
 * Carries out DAOLatest against the database given at construction. Inserts run through an
 * insertion adapter and clearing runs through a shared prepared statement, each inside a
 * transaction that commits only once setTransactionSuccessful has run. get reads every row into
 * new Latest objects by column name. Its finally block closes the cursor and releases the query
 * even when reading fails.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import co.galdevex.donhiptim.latest.Latest;

import java.util.ArrayList;
import java.util.List;

public class DAOLatest_Impl implements DAOLatest {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfLatest;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DAOLatest_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLatest = new EntityInsertionAdapter<Latest>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so 0 is never stored as a literal id; the five
                // bind positions below follow this column list.
                return "INSERT OR ABORT INTO `Latest`(`id`,`timestamp`,`bpm`,`note`,`chart`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Latest value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.timestamp);
                stmt.bindLong(3, value.bpm);
                // A null note or chart is bound as SQL NULL rather than passed to bindString.
                if (value.note == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.note);
                }
                if (value.chart == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.chart);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Latest";
            }
        };
    }

    @Override
    public void insert(Latest... latests) {
        // All given rows go in one transaction, so a failure on any of them keeps none from this
        // call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLatest.insert(latests);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Latest> get() {
        // With no ORDER BY, rows come back in whatever order SQLite yields, so callers should not
        // rely on their sequence.
        final String _sql = "SELECT * FROM Latest";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfChart = _cursor.getColumnIndexOrThrow("chart");
            // The list is presized from the row count; an empty table yields an empty list, not
            // null.
            final List<Latest> _result = new ArrayList<Latest>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Latest _item;
                _item = new Latest();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.bpm = _cursor.getInt(_cursorIndexOfBpm);
                _item.note = _cursor.getString(_cursorIndexOfNote);
                _item.chart = _cursor.getString(_cursorIndexOfChart);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
