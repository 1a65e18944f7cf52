/*
 * A single string field filled by Gson; it is null when the key is missing.
 */
package com.valneria.JsonforMessageDetails;

/**
 * One paragraph of a message.
 */
public class Content {

    private String content;

    public String getContent() {
        return content;
    }
}
