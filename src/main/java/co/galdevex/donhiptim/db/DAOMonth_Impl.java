/*
 * Carries out DAOMonth on the database given at construction, reading and writing only the
 * timestamp column. Inserts go through an insertion adapter and clearing goes through a shared
 * prepared statement, each in a transaction that commits only on success. get maps every row to a
 * new Month, newest first, and frees the cursor and query in finally.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import co.galdevex.donhiptim.history.Month;

import java.util.ArrayList;
import java.util.List;

public class DAOMonth_Impl implements DAOMonth {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfMonth;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DAOMonth_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMonth = new EntityInsertionAdapter<Month>(__db) {
            @Override
            public String createQuery() {
                // Only timestamp is written; a constraint clash aborts the statement and throws,
                // so the enclosing transaction is not marked successful.
                return "INSERT OR ABORT INTO `Month`(`timestamp`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Month value) {
                stmt.bindLong(1, value.timestamp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Month";
            }
        };
    }

    @Override
    public void insert(Month... months) {
        // Every given Month goes in one transaction, so a failure on any of them keeps none from
        // this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMonth.insert(months);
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
    public List<Month> get() {
        final String _sql = "SELECT * FROM Month ORDER BY timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // timestamp is the only column mapped, so each Month carries just that value.
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final List<Month> _result = new ArrayList<Month>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Month _item;
                _item = new Month();
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
