/* Stand-in for Facebook Audience Network's Ad: what every FB ad is, as its listeners see it. */
package com.facebook.ads;

public interface Ad {
}
