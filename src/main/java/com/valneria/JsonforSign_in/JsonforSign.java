/*
 * Gson target shared by the sign-in query and the sign-in call, which errcode tells apart. An
 * absent int key reads as 0, which matches neither documented type. data uses this package's own
 * Date type.
 */
package com.valneria.JsonforSign_in;

import java.util.List;

/**
 * Sign-in state: errcode 0 = state, 400 = signed just now; type 1 = not signed today, 2 = signed.
 */
public class JsonforSign {

    private int errcode;
    private int add_integral;
    private int integral;
    private int type;
    private Date data;
    private List<String> rules;

    public int getErrcode() {
        return errcode;
    }

    public int getAdd_integral() {
        return add_integral;
    }

    public int getIntegral() {
        return integral;
    }

    public int getType() {
        return type;
    }

    public Date getData() {
        return data;
    }

    public List<String> getRules() {
        return rules;
    }
}
