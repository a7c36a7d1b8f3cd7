/*
 * Takes country and language from the locale captured at construction, so later locale changes go
 * unseen, while the time zone is read from the default on each call.
 */
package com.cydanix.tracker.provider;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public class DefaultDeviceInfoProvider implements DeviceInfoProvider {

    private final Locale locale;

    public DefaultDeviceInfoProvider(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public String getCountry() {
        return locale.getCountry();
    }

    @Override
    public String getDeviceLanguage() {
        return locale.getLanguage();
    }

    @Override
    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
