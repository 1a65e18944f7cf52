/*
 * Feeds fixed JSON replies to JsonUtils and checks the objects it builds: a login reply is read
 * back field by field through getData, and the first entry of a category reply goes through a Java
 * serialization round trip before its nested third level is read. These are plain JUnit tests,
 * with no Android runner.
 */
package com.valneria.jsonObject;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JsonUtilsTest {

    /** A login reply: errcode, whether a pay password is set, and the user's record. */
    @Test
    public void loginReplyParsesIntoDataContextLoginin() {
        // user_id is quoted in the JSON and is compared as the string "7"; errcode and payPassword
        // are bare numbers.
        DataContextLoginin login = JsonUtils.getLongin("{\"errcode\":0,\"payPassword\":1,"
                + "\"data\":{\"user_id\":\"7\",\"user_name\":\"13800000000\",\"user_nickname\":\"张老板\"}}");
        assertEquals(0, login.getErrcode());
        assertEquals(1, login.getPayPassword());
        assertEquals("7", login.getData().getUser_id());
        assertEquals("13800000000", login.getData().getUser_name());
        assertEquals("张老板", login.getData().getUser_nickname());
    }

    /** A second-level category with its third levels travels serialized, as an extra would. */
    @Test
    public void secondCategoryWithItsThirdLevelsSerializes() throws Exception {
        SecondeClassify second = JsonUtils.getSecondeClassify("{\"errcode\":0,\"data\":[{\"second_cat_name\":\"啤酒\","
                + "\"second_cat_info\":[{\"third_cat_id\":5,\"parent_second_id\":2,\"third_cat_name\":\"罐装啤酒\"}]}]}").getData().get(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws NotSerializableException, which fails the test, if SecondeClassify or
        // anything it holds, such as its third-level entries, is not Serializable.
        new ObjectOutputStream(bytes).writeObject(second);
        second = (SecondeClassify) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("罐装啤酒", second.getSecond_cat_info().get(0).getThird_cat_name());
    }
}
