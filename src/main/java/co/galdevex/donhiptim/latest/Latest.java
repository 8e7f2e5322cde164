package co.galdevex.donhiptim.latest;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Latest {
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the next key itself.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "bpm")
    public int bpm;

    @ColumnInfo(name = "note")
    public String note;

    @ColumnInfo(name = "chart")
    public String chart;

    public Latest(long timestamp, int bpm) {
        this.timestamp = timestamp;
        this.bpm = bpm;
    }

    public Latest(long timestamp, int bpm, String note, String chart) {
        this.timestamp = timestamp;
        this.bpm = bpm;
        this.note = note;
        this.chart = chart;
    }

    public Latest() {
    }
}
