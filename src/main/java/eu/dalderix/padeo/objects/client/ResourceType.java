/*
 * Enumerates installer resource kinds, each with a fixed number, and resolves a kind from text
 * given either as that number or as the constant name.
 */
package eu.dalderix.padeo.objects.client;

/**
 * this enum holds the different types of installer resources
 * 
 */
public enum ResourceType {
    BANNER(1),
    LOGO(2),
    ICON(3),
    MAINWXS(4),
    USERWXS(5),
    PATCHWXS(6),
    CONDITIONS(7),
    PERUSERCONDITIONS(8),
    CHAIN(9),
    PERUSERCHAIN(10),
    BUNDLE_THEME(11);
    
    private int value;
    
    private ResourceType(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
    public static ResourceType getResourceType(String name) {
        // The value -1 matches no constant, so text that is not a number can only match by name.
        int number = -1;
        try {
            number = Integer.parseInt(name);            
        } catch (NumberFormatException e) {
            // no need to handle this one
        }
        for (ResourceType type : ResourceType.values()) {
            // Either test can match: "5" gives USERWXS and "banner" gives BANNER, while "0" or
            // null gives null.
            if (number == type.value || type.toString().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
