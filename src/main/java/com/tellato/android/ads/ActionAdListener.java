package com.tellato.android.ads;

/**
 * Told when the caller's action may start: after the ad has closed, or at once when none is shown.
 */
public interface ActionAdListener {
    /**
     * Called either at once or from an ad network's dismiss callback.
     */
    void startAction();
}
