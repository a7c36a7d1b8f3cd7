/*
 * Fallback push action: it claims every URI, opens the home screen, and gives default as its type,
 * which the push-open tracking event carries.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.jetbrains.annotations.NotNull;

public class DefaultAction implements PushAction {

    @Override
    public boolean isPushAction(@NotNull String uri) {
        return true;
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String uri) {
        return new Intent(context, HomeWikiActivity.class);
    }

    @Override
    public String getType() {
        return "default";
    }
}
