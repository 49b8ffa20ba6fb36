/* Stand-in for Facebook Audience Network's AdSize: the banner size that the code asks for. */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
