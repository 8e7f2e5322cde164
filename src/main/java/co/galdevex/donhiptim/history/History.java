/*
 * Room entity for one saved reading. The history list passes it to ResultActivity as Gson JSON in
 * the json_data extra.
 */
package co.galdevex.donhiptim.history;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for one saved reading. With autoGenerate, an id of 0 lets the database assign the
 * key on insert.
 */
@Entity
public class History {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "bpm")
    public int bpm;

    @ColumnInfo(name = "note")
    public String note;

    /**
     * Chart points kept as one string, such as [0.72,0.7] in the tests, which the result screen
     * draws as two points.
     */
    @ColumnInfo(name = "chart")
    public String chart;

    /**
     * Id of an Active, turned back into one by Active.getActiveFromId when a row is shown.
     */
    @ColumnInfo(name = "active")
    public int active;

    @ColumnInfo(name = "feeling")
    public int feeling;

    public History(long timestamp, int bpm, String note, String chart, int active, int feeling) {
        this.timestamp = timestamp;
        this.bpm = bpm;
        this.note = note;
        this.chart = chart;
        this.active = active;
        this.feeling = feeling;
    }

    public History() {
    }
}
