package com.valneria.jsonObject;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonUtilsTest {

    /** A login reply: errcode, whether a pay password is set, and the user's record. */
    @Test
    public void loginReplyParsesIntoDataContextLoginin() {
        DataContextLoginin login = JsonUtils.getLongin("{\"errcode\":0,\"payPassword\":1,"
                + "\"data\":{\"user_id\":\"7\",\"user_name\":\"13800000000\",\"user_nickname\":\"张老板\"}}");
        assertEquals(0, login.getErrcode());
        assertEquals(1, login.getPayPassword());
        assertEquals("7", login.getData().getUser_id());
        assertEquals("13800000000", login.getData().getUser_name());
        assertEquals("张老板", login.getData().getUser_nickname());
    }
}
