/*
 * Declares the Room operations on the Latest table: read every row, clear the table and insert one
 * or more rows.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import co.galdevex.donhiptim.latest.Latest;

import java.util.List;

@Dao
public interface DAOLatest {
    @Query("SELECT * FROM Latest")
    List<Latest> get();

    @Query("DELETE FROM Latest")
    void deleteAll();

    @Insert
    void insert(Latest... latests);
}
