/*
 * Room entity with one column, its primary key. In ResultTest each save of a new reading stores
 * the first millisecond of the current month here, and a month is stored once.
 */
package co.galdevex.donhiptim.history;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for a month that has readings, keyed by the first millisecond of that month.
 */
@Entity
public class Month {
    @PrimaryKey
    @ColumnInfo(name = "timestamp")
    public long timestamp;

    public Month(long timestamp) {
        this.timestamp = timestamp;
    }

    public Month() {
    }
}
