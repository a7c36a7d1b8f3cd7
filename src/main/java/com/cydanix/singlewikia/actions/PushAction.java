/*
 * Contract for a push handler: whether it claims a URI, which activity that URI opens, and its
 * tracking type.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface PushAction {

    boolean isPushAction(@NotNull String uri);

    Intent getPushActivityIntent(@NotNull Context context, @NotNull String uri);

    String getType();
}
