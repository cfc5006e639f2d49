/*
 * Holds one mutable static access token, empty until something assigns it.
 */
package com.evsanex.sdk;

public class GravityEngineConstants {
    public static String ACCESS_TOKEN = "";
}
