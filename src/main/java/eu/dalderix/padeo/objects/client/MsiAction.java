/*
 * Lists MSI actions with fixed numeric ids and short display labels. A lookup table, built once
 * when the enum loads, maps an id back to its constant.
 */
package eu.dalderix.padeo.objects.client;

import java.util.HashMap;
import java.util.Map;

public enum MsiAction {
    NONE(0),    
    SELF_REGISTER(1),
    DOT_NET_ASSEMBLY(2),
    INIFILE(3);
    
    private final int id;         
    private static final Map<Integer, MsiAction> ACTION_LOOKUP = new HashMap<>();

    static {
       // The constants already exist when this block runs, so each one is registered under its id.
       for (MsiAction s : MsiAction.values()) {
          ACTION_LOOKUP.put(s.id, s);
       }
    }

    MsiAction(int id) {
       this.id=id;
    }

    public int getId() {
       return id;
    }

    @Override
    public String toString() {
        switch (this) {
            case NONE:
                return "---";
            case SELF_REGISTER:
                return "SelfReg";
            case DOT_NET_ASSEMBLY:
                return ".Net";
            case INIFILE:
                return "INI";
        }
        return "";
    }

    /**
     * Returns null for an id with no constant, e.g. 4.
     */
    public static MsiAction get(int id) { 
       return ACTION_LOOKUP.get(id); 
    }

}
