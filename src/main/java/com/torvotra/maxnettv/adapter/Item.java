/*
 * One channel filled in by name during JSON parsing: its display name and its url.
 */
package com.torvotra.maxnettv.adapter;

public class Item {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
