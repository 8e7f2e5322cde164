/*
 * Defines the Room database that holds the History, Latest and Month tables and exposes one DAO
 * for each. It hands out a single shared instance built on first request. destroyInstance drops
 * that instance so the next request builds a new one.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.history.Month;
import co.galdevex.donhiptim.latest.Latest;

@Database(entities = {History.class, Latest.class, Month.class }, version = 4)
public abstract class DBHelpers extends RoomDatabase {
    public static final String DB_NAME = "DoNhipTimDB";
    private static DBHelpers INSTANCE;

    public abstract DAOHistory daoHistory();
    public abstract DAOLatest daoLatest();
    public abstract DAOMonth daoMonth();

    public static DBHelpers getAppDatabase(Context context) {
        // The first call builds the database with the application context, so no shorter-lived
        // context is held; later calls return the same instance and ignore their context.
        if (INSTANCE == null) {
            // allowMainThreadQueries lets DAO calls run on the UI thread.
            // fallbackToDestructiveMigration drops and recreates the tables when the stored schema
            // version differs from 4 and no migration exists, losing saved rows.
            INSTANCE =
                    Room.databaseBuilder(context.getApplicationContext(), DBHelpers.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // Only the reference is cleared; the next getAppDatabase call builds a fresh instance.
        INSTANCE = null;
    }
}
