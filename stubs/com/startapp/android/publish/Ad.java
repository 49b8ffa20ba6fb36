/* Stand-in for StartApp's Ad: a loaded ad, as its listeners see it. */
package com.startapp.android.publish;

public interface Ad {
    boolean isReady();
}
