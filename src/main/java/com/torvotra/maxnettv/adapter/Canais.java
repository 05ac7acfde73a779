/*
 * Holds the channel entries parsed from a JSON object whose channels array lists name and url
 * pairs.
 */
package com.torvotra.maxnettv.adapter;

import java.util.List;

public class Canais {
    private List<Item> channels;

    public List<Item> getChannels() {
        return channels;
    }
}
