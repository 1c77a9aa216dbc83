/*
 * Lists the supported webclient versions, each with an id equal to its position (0 to 8) and a
 * display string. toString returns that string, so both the string lookup and display use forms
 * like 11.2 rather than V11_2. getClientNetworkingXML returns a file name built around the same
 * string.
 */
package eu.dalderix.padeo.objects.client;

/**
 * Enum for the webclient version selection
 * 
 */
public enum WebclientVersion {
    V10_2B(0, "10.2B"),
    V11_0(1,"11.0"),
    V11_1(2,"11.1"),
    V11_2(3,"11.2"),
    V11_3(4,"11.3"),
    V11_4(5,"11.4"),
    V11_5(6,"11.5"),
    V11_6(7,"11.6"),
    V11_7(8,"11.7");
    
    private int id;
    private String value;
    
    private WebclientVersion(int id, String value) {
        this.id = id;
        this.value = value;
    }
    
    public int getId() {
        return id;
    }
    
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // getVersion(String) relies on this, because it matches the display string, not the
        // constant name.
        return value;
    }
    
    public String getClientNetworkingXML() {
        // Each constant has its own case; V11_3, for example, returns the name containing 11.3. A
        // constant without a case here falls through to return null.
        switch (this) {
        case V10_2B:
            return "PSC-10.2B-CN.xml";
        case V11_0: 
            return "PSC-11.0-CN.xml";
        case V11_1:
            return "PSC-11.1-CN.xml";
        case V11_2:
            return "PSC-11.2-CN.xml";
        case V11_3:
            return "PSC-11.3-CN.xml";
        case V11_4:
            return "PSC-11.4-CN.xml";
        case V11_5:
            return "PSC-11.5-CN.xml";
        case V11_6:
            return "PSC-11.6-CN.xml";
        case V11_7:
            return "PSC-11.7-CN.xml";
        }
        return null;
    }
    
    /**
     * Constants are scanned in declaration order and the one with a matching id is returned.
     * Unknown ids give null.
     */
    public static WebclientVersion getVersion(int value) {
        for (WebclientVersion s: WebclientVersion.values()) {
            if (s.getId() == value) {
                return s;
            }
        }
        return null;
    }
    
    public static WebclientVersion getVersion(String value) {
        for (WebclientVersion s: WebclientVersion.values()) {
            // Case is ignored, so "10.2b" gives V10_2B, while "V11_2" and null give null.
            if (s.toString().equalsIgnoreCase(value)) {
                return s;
            }
        }
        return null;
    }
}
