// Stand-in for Facebook Audience Network's Ad (com.facebook.ads), which is not served here.
package com.facebook.ads;

/**
 * Declares no methods, unlike Audience Network's Ad, which declares destroy() and
 * getPlacementId().
 */
public interface Ad {
}
