/*
 * Holds one app-wide TimeZone in a lazily created shared instance. The value stays null until
 * setDefaultTimeZone is called, and the JVM default time zone is left unchanged.
 */
package net.quaravex.sttoolbox.core;

import java.util.TimeZone;

public class TimeZoneManager {

    private TimeZone timeZone;

    private static TimeZoneManager instance;

    public static TimeZoneManager sharedManager() {
        if (instance == null) {
            instance = new TimeZoneManager();
        }

        return instance;
    }

    public void setDefaultTimeZone(TimeZone tz) {
        this.timeZone = tz;
    }

    public TimeZone getDefaultTimeZone() {
        return timeZone;
    }
}
