package com.tellato.android.ads;

/**
 * Devices that get test ads instead of live ads. None is known, so both lists are empty.
 */
public class TestDevices {
    /**
     * These are empty arrays rather than null, so code reading them needs no null check.
     */
    public static final String[] TEST_DEVICES = {};
    public static final String[] TEST_DEVICES_FB = {};
}
