/*
 * Holds the app id and app key as shared static string constants.
 */
package com.telveno.wineleven;

public class GlobalParam {
    public static final String APP_ID =  "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
}
