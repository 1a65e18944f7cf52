/*
 * Plain holder for an integer error code and a version id string, each exposed through a getter
 * and setter with no validation.
 */
package com.valneria.JsonforVersion;

public class DataforVersion {


    private int errcode;

    private String  version_id;

    public int getErrcode() {

        return errcode;

    }

    public String getVersion_id() {

        return version_id;

    }

    public void setErrcode(int errcode) {

        this.errcode = errcode;

    }

    public void setVersion_id(String version_id) {

        this.version_id = version_id;

    }
}
