/*
 * Names the shortcut kinds with ids 0 to 2 and looks one up by id or by name, falling back to NONE
 * instead of null when nothing matches.
 */
package eu.dalderix.padeo.objects.client;

public enum ShortcutType {
    NONE(0),
    PROWCINI(1),
    PROWCEXE(2);
    
    private int id;
    
    private ShortcutType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
    
    public static ShortcutType getShortcutType(int value) {
        for (ShortcutType s : values()) {
            if (s.getId() == value) {
                return s;
            }
        }
        // Unknown ids, e.g. 7, yield NONE.
        return NONE;
    }
    
    public static ShortcutType getShortcutType(String value) {
        for (ShortcutType s : values()) {
            // Compares against the constant name ignoring case, so "prowcini" gives PROWCINI and
            // null gives NONE.
            if (s.toString().equalsIgnoreCase(value)) {
                return s;
            }
        }
        return NONE;
    }
}
