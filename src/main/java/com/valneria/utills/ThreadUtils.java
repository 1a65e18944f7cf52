/*
 * Runs a Runnable on a newly created and started thread per call.
 */
package com.valneria.utills;

/**
 *
 * 启动新线程
 */
public class ThreadUtils {
    public static void startThread(Runnable runnable) {
        final Thread th = new Thread(runnable);
        th.start();
    }

}
