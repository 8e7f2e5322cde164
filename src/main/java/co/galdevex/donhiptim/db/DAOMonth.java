/*
 * Declares the Room operations on the Month table: read all rows newest timestamp first, clear the
 * table and insert one or more rows.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import co.galdevex.donhiptim.history.Month;

import java.util.List;

@Dao
public interface DAOMonth {
    @Query("SELECT * FROM Month ORDER BY timestamp DESC")
    public List<Month> get();

    @Query("DELETE FROM Month")
    void deleteAll();

    @Insert
    void insert(Month... months);
}
