/*
 * Callbacks reporting that a page finished loading or failed with an error message.
 */
package com.bravonor.adsdk.Interface;

public interface ModelState {

    void pageFinished();

    void pageError(String error);
}
