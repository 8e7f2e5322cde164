/*
 * Fixed set of activity labels, each carrying a numeric id, a string resource for its display name
 * and an icon name. getActiveFromId maps a stored id back to a constant, and toString shows the
 * localized name.
 */
package co.galdevex.donhiptim.result;

import co.galdevex.donhiptim.App;
import co.galdevex.donhiptim.R;

public enum Active {
    GENERAL(0, R.string.general, "ic_general"),
    WORKING(1, R.string.work, "ic_working"),
    REST(2, R.string.rest, "ic_rest"),
    GETUP(3, R.string.getup, "ic_getup"),
    BEFORE(4, R.string.before, "ic_before"),
    AFTER(5, R.string.after, "ic_after"),
    EXERCISE(6, R.string.doex, "ic_exercise"),
    AFTER_DINNER(7, R.string.after_dinner, "ic_dinner");

    private int id;
    private String icon;
    private int name_id;

    Active(int id, int name_id, String icon) {
        this.id = id;
        this.name_id = name_id;
        this.icon = icon;
    }

    /**
     * Ids 0 to 7 map to the matching constant. Any other value, such as a negative or unknown
     * stored id, falls back to GENERAL instead of returning null.
     */
    public static Active getActiveFromId(int id){
        switch (id){
            case 0: return GENERAL;
            case 1: return WORKING;
            case 2: return REST;
            case 3: return GETUP;
            case 4: return BEFORE;
            case 5: return AFTER;
            case 6: return EXERCISE;
            case 7: return AFTER_DINNER;
            default:
                return GENERAL;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getName_id() {
        return name_id;
    }

    public void setName_id(int name_id) {
        this.name_id = name_id;
    }

    @Override
    public String toString() {
        // Resolves the name through the application context, so the text follows the device
        // language.
        return App.getContext().getString(name_id);
    }
}
