/*
 * Declares the Room operations on the History table: lists newest first, a ten-row recent slice, a
 * timestamp window and a lookup by id, plus an in-place edit of note, active and feeling, bulk
 * insert, single delete and clearing the table.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import co.galdevex.donhiptim.history.History;

import java.util.List;

@Dao
public interface DAOHistory {
    @Query("SELECT * FROM History ORDER BY timestamp DESC")
    List<History> getAll();

    @Query("SELECT * FROM History WHERE id =:id")
    History getStoryByid(int id);

    @Query("SELECT * FROM History ORDER BY timestamp DESC LIMIT 10")
    List<History> getRecent();

    /**
     * Both bounds are inclusive, so start 100 and end 200 keep rows stamped 100 and 200; if start
     * is above end, no row matches.
     */
    @Query("SELECT * FROM History WHERE :time_start <= timestamp AND :time_end >= timestamp ORDER BY timestamp DESC")
    List<History> getAllByTime(long time_start, long time_end);

    @Query("DELETE FROM History")
    void deleteAll();

    @Query("UPDATE History SET note=:note, active=:active, feeling=:feeling WHERE id =:id")
    void updateStory(int id, String note, int active, int feeling);

    @Insert
    void insertAll(History... historys);

    @Delete
    void delete(History user);
}
