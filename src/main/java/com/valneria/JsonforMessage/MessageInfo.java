/*
 * Gson target that pairs a status code with a list of shared Message entries, the type that
 * MessageAdapter renders.
 */
package com.valneria.JsonforMessage;

import com.valneria.jsonObject.Message;
import java.util.List;

/**
 * Message list response (news and newsOne).
 */
public class MessageInfo {

    private int errcode;
    private List<Message> data;

    public int getErrcode() {
        return errcode;
    }

    public List<Message> getData() {
        return data;
    }
}
