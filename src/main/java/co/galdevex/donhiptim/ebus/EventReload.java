/*
 * Event object carrying a single message string, set once by its constructor.
 */
package co.galdevex.donhiptim.ebus;

/**
 * Posted sticky when a reading is saved, so the stats screen reloads.
 */
public class EventReload {
    public String message;

    public EventReload(String message) {
        this.message = message;
    }
}
