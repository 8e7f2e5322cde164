/*
 * Pairs one Month with its History records. The one-argument constructor starts an empty list that
 * StatsFragment.loadData fills, while the no-argument one leaves both fields null.
 */
package co.galdevex.donhiptim.stats;

import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.history.Month;

import java.util.ArrayList;

public class Stats {

    public Month month;
    public ArrayList<History> histories;

    public Stats(Month month) {
        this.month = month;
        this.histories = new ArrayList<>();
    }

    public Stats(Month month, ArrayList<History> histories) {
        this.month = month;
        this.histories = histories;
    }

    public Stats() {
    }
}
