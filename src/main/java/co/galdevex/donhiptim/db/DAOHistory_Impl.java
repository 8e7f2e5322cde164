/*
 * Carries out each DAOHistory call against the RoomDatabase given at construction. Writes go
 * through an insertion adapter, a deletion adapter or one of two shared prepared statements, and
 * each write runs in a transaction that commits only when setTransactionSuccessful was reached
 * before endTransaction. Reads acquire a RoomSQLiteQuery, bind any arguments and walk the cursor
 * into new History objects by column name. A finally block then closes the cursor and releases the
 * query. All work runs on the caller's thread.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import co.galdevex.donhiptim.history.History;

import java.util.ArrayList;
import java.util.List;

public class DAOHistory_Impl implements DAOHistory {
    /**
     * Every adapter, statement and query in this class opens its transaction or cursor on this one
     * database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHistory;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistory;

    /**
     * Holds the reusable statement behind deleteAll; each acquire must be matched by a release,
     * which that method does in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Holds the reusable statement behind updateStory, with the same acquire and release pairing
     * as the deleteAll statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStory;

    public DAOHistory_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so 0 is never stored as a literal id, while
                // any nonzero id is inserted as given; OR ABORT makes a constraint clash abort the
                // statement and throw.
                return "INSERT OR ABORT INTO `History`(`id`,`timestamp`,`bpm`,`note`,`chart`,`active`,`feeling`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, History value) {
                // Bind positions 1 to 7 follow the column list in createQuery, so reordering one
                // side without the other puts values in the wrong columns.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.timestamp);
                stmt.bindLong(3, value.bpm);
                // A null note or chart is bound as SQL NULL instead of being passed to bindString.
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
                stmt.bindLong(6, value.active);
                stmt.bindLong(7, value.feeling);
            }
        };
        this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
            @Override
            public String createQuery() {
                // Matching is on id alone, so only the id of the passed History matters; if no row
                // has that id, nothing is removed.
                return "DELETE FROM `History` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, History value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM History";
            }
        };
        this.__preparedStmtOfUpdateStory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders run note, active, feeling, id, which is not the order of
                // updateStory's parameters; the binds in that method follow this order.
                return "UPDATE History SET note=?, active=?, feeling=? WHERE id =?";
            }
        };
    }

    @Override
    public void insertAll(History... historys) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistory.insert(historys);
            __db.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction always ends, committing only if
            // setTransactionSuccessful ran and rolling back otherwise.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(History user) {
        __db.beginTransaction();
        try {
            // handle binds the id of the given History into the prepared DELETE and runs it inside
            // this transaction.
            __deletionAdapterOfHistory.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so it goes back even when execution throws.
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
    public void updateStory(int id, String note, int active, int feeling) {
        // The statement is acquired and released the same way as in deleteAll, so a failed update
        // still returns it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStory.acquire();
        __db.beginTransaction();
        try {
            // A null note is written as NULL, which clears any stored note for that row.
            if (note == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, note);
            }
            _stmt.bindLong(2, active);
            _stmt.bindLong(3, feeling);
            // The id fills the fourth placeholder in the WHERE clause; an id with no row changes
            // nothing and raises no error.
            _stmt.bindLong(4, id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStory.release(_stmt);
        }
    }

    @Override
    public List<History> getAll() {
        final String _sql = "SELECT * FROM History ORDER BY timestamp DESC";
        // The 0 is the number of arguments to bind; the query object goes back through release in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are looked up by name once, before the loop, so the column order of SELECT *
            // does not matter; a missing column makes getColumnIndexOrThrow throw.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfChart = _cursor.getColumnIndexOrThrow("chart");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfFeeling = _cursor.getColumnIndexOrThrow("feeling");
            // The list is presized from the row count; an empty table gives an empty list, never
            // null.
            final List<History> _result = new ArrayList<History>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final History _item;
                _item = new History();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.bpm = _cursor.getInt(_cursorIndexOfBpm);
                _item.note = _cursor.getString(_cursorIndexOfNote);
                _item.chart = _cursor.getString(_cursorIndexOfChart);
                _item.active = _cursor.getInt(_cursorIndexOfActive);
                _item.feeling = _cursor.getInt(_cursorIndexOfFeeling);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<History> getRecent() {
        // Maps rows exactly as getAll does; LIMIT 10 keeps at most the ten newest, and fewer
        // stored rows give a shorter list.
        final String _sql = "SELECT * FROM History ORDER BY timestamp DESC LIMIT 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfChart = _cursor.getColumnIndexOrThrow("chart");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfFeeling = _cursor.getColumnIndexOrThrow("feeling");
            final List<History> _result = new ArrayList<History>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final History _item;
                _item = new History();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.bpm = _cursor.getInt(_cursorIndexOfBpm);
                _item.note = _cursor.getString(_cursorIndexOfNote);
                _item.chart = _cursor.getString(_cursorIndexOfChart);
                _item.active = _cursor.getInt(_cursorIndexOfActive);
                _item.feeling = _cursor.getInt(_cursorIndexOfFeeling);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<History> getAllByTime(long time_start, long time_end) {
        // Placeholders are filled by position: 1 takes time_start and 2 takes time_end. For
        // example, start 1000 and end 2000 return rows stamped 1000 through 2000, newest first.
        final String _sql = "SELECT * FROM History WHERE ? <= timestamp AND ? >= timestamp ORDER BY timestamp DESC";
        // The 2 reserves two bind slots, one for each bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time_start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, time_end);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfChart = _cursor.getColumnIndexOrThrow("chart");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfFeeling = _cursor.getColumnIndexOrThrow("feeling");
            final List<History> _result = new ArrayList<History>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final History _item;
                _item = new History();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.bpm = _cursor.getInt(_cursorIndexOfBpm);
                _item.note = _cursor.getString(_cursorIndexOfNote);
                _item.chart = _cursor.getString(_cursorIndexOfChart);
                _item.active = _cursor.getInt(_cursorIndexOfActive);
                _item.feeling = _cursor.getInt(_cursorIndexOfFeeling);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public History getStoryByid(int id) {
        // Looks up rows by id and returns at most one History.
        final String _sql = "SELECT * FROM History WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfChart = _cursor.getColumnIndexOrThrow("chart");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfFeeling = _cursor.getColumnIndexOrThrow("feeling");
            final History _result;
            // moveToFirst is false when no row has the id, so the result is null and callers must
            // check; only the first row is read.
            if(_cursor.moveToFirst()) {
                _result = new History();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.bpm = _cursor.getInt(_cursorIndexOfBpm);
                _result.note = _cursor.getString(_cursorIndexOfNote);
                _result.chart = _cursor.getString(_cursorIndexOfChart);
                _result.active = _cursor.getInt(_cursorIndexOfActive);
                _result.feeling = _cursor.getInt(_cursorIndexOfFeeling);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
