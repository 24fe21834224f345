/*
 * Wraps Android logging so each message is prefixed with the caller's file, method and line, read
 * from a fresh stack trace. isDebug returns false, so none of the four logging methods write
 * anything.
 */
package com.daldetec.loan.log;

import android.util.Log;

public class DebugLog {


    /**
     * Caller details shared by captureCaller and buildMessage; captureCaller must run first so the
     * prefix describes the current call.
     */
    static String fileName;
    static String methodName;
    static int lineNumber ;


    public static boolean isDebug(){
        return false;
    }


    private static String buildMessage(String message){
        return new StringBuffer().append("[").append(fileName).append(":").append(methodName)
                .append(":").append(lineNumber).append("]").append(message).toString();
    }


    /**
     * Index 1 is the method that called error or debug, because index 0 is the frame where the
     * Throwable was created.
     */
    private static void captureCaller(StackTraceElement[] stacks){
        fileName = stacks[1].getFileName();
        methodName = stacks[1].getMethodName();
        lineNumber = stacks[1].getLineNumber();
    }

    /**
     * Without a tag, the caller's file name serves as the log tag.
     */
    public static void error(String message) {

        if (isDebug()) {

            captureCaller(new Throwable().getStackTrace());

            Log.e(fileName, buildMessage(message));
        }
    }

    public static void error(String tag,String message) {

        if (isDebug()) {
            captureCaller(new Throwable().getStackTrace());
            Log.e(tag, buildMessage(message));
        }
    }


    public static void debug(String message) {
        if (isDebug()) {
            captureCaller(new Throwable().getStackTrace());
            Log.d(fileName, buildMessage(message));
        }
    }

    public static void debug(String tag,String message) {
        if (isDebug()) {
            captureCaller(new Throwable().getStackTrace());
            Log.d(tag, buildMessage(message));
        }
    }

}
