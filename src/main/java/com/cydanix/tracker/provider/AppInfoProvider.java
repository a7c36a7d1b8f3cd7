/*
 * Supplies the app version string that tracking code reports.
 */
package com.cydanix.tracker.provider;

public interface AppInfoProvider {

    String getAppVersion();
}
