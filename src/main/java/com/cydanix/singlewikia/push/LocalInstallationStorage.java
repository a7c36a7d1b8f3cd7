/*
 * Keeps the installation as Gson JSON under a single key in the private push preferences.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.ApiServer;
import com.cydanix.api.model.push.Installation;

import org.jetbrains.annotations.NotNull;

public class LocalInstallationStorage implements InstallationStorage {

    private static final String KEY_INSTALLATION = "installation";

    private final SharedPreferences preferences;

    public LocalInstallationStorage(Context context) {
        preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    @NotNull
    @Override
    public Installation getInstallation() {
        // An empty object is the default, so before any save this yields an Installation with null
        // id and token, not null.
        return ApiServer.GSON.fromJson(preferences.getString(KEY_INSTALLATION, "{}"), Installation.class);
    }

    @Override
    public void save(Installation installation) {
        // apply makes the new JSON visible to the next read at once and writes it to disk later.
        preferences.edit().putString(KEY_INSTALLATION, ApiServer.GSON.toJson(installation)).apply();
    }
}
