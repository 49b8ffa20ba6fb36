/* Stand-in for Chartboost's CBLogging: the log levels. */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
