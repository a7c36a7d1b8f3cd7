package com.cydanix.singlewikia.push;

import com.cydanix.api.model.push.Installation;

import org.jetbrains.annotations.NotNull;

/**
 * Loads and saves the push installation record; loading never returns null.
 */
public interface InstallationStorage {

    @NotNull
    Installation getInstallation();

    void save(Installation installation);
}
