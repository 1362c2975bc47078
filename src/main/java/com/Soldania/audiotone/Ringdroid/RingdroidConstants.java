/*
 * Shared string constants; EXTRA_KEY names the intent extra that carries an audio uri, as the
 * contact picker test shows.
 */
package com.Soldania.audiotone.Ringdroid;

public final class RingdroidConstants {
    public static final String EXTRA_KEY = "uri";
    public static final String TYPE_RINGTONE = "ringtone";
    public static final String TYPE_ALARM = "alarm";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_MUSIC = "music";
}
