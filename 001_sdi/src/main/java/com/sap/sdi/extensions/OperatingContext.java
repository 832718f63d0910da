package com.sap.sdi.extensions;

/**
 * List the different operating contexts the API can encounter
 * 
 * 
 */
public enum OperatingContext {

    DT_IDE("DESIGNTIME IDE"), DT_J2EE("DESIGNTIME J2EE"), STANDALONE("STAND ALONE"), BT("BUILD TIME"), RT_IDE("RUNTIME IDE"), RT_J2EE(
        "RUNTIME J2EE");

    private String n = "";

    OperatingContext(String n) {
        this.n = n;
    }

    @Override
    public String toString() {
        // Prints the descriptive label, e.g. "OPERATING CONTEXT: STAND ALONE". Use name() to get
        // the constant name.
        return "OPERATING CONTEXT: " + n;
    }
}
