/*
 * One entry of the JSON array that LoadJSONTask parses. Gson fills it from the name, flag and
 * canal fields, and each getter returns null when its field is absent.
 */
package com.torvotra.maxnettv.model;

public class AndroidVersion {
    private String name;
    private String flag;
    private String canal;

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public String getCanal() {
        return canal;
    }
}
