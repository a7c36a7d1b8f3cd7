/*
 * Supplies the device's country, language and time zone ID.
 */
package com.cydanix.tracker.provider;

public interface DeviceInfoProvider {

    String getCountry();

    String getDeviceLanguage();

    String getTimeZone();
}
