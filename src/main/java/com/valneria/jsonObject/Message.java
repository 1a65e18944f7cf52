/*
 * Holds id and ID as two separate fields; nothing here reconciles them, so a caller reads the one
 * it needs.
 */
package com.valneria.jsonObject;

import java.io.Serializable;

/**
 * One system message. Serializable: MessageService puts a list of them in a Bundle.
 * The reply carries the id under both keys id and ID.
 */
public class Message implements Serializable {

    private String id;
    private String ID;
    private String title;
    private String time;

    public String getId() {
        return id;
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
