/*
 * Gson target holding only the data list; no status code is read from this response.
 */
package com.valneria.JsonforMessageDetails;

import java.util.List;

/**
 * Message body response: one entry per paragraph.
 */
public class MessageDetailsInfo {

    private List<Content> data;

    public List<Content> getData() {
        return data;
    }
}
