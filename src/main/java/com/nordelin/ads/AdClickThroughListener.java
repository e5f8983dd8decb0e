/*
 * Callback for when tapping an ad sends the user to the browser.
 */
package com.nordelin.ads;

public interface AdClickThroughListener {
    void onRedirectToBrowser();
}
