/*
 * Reports a push being received or opened through the launch requester, sending the payload id as
 * a string, so id 8 goes out as "id":"8", plus the action type when opened.
 */
package com.cydanix.singlewikia.push;

import com.google.common.collect.ImmutableMap;

public class PushEventTracker {

    private final LaunchRequester launchRequester;

    public PushEventTracker(LaunchRequester launchRequester) {
        this.launchRequester = launchRequester;
    }

    public void trackPushReceived(PushPayload pushPayload) {
        launchRequester.request("push_received", ImmutableMap.of("id", String.valueOf(pushPayload.getId())));
    }

    public void trackPushOpen(PushPayload pushPayload, String type) {
        launchRequester.request("push_open", ImmutableMap.of("id", String.valueOf(pushPayload.getId()), "type", type));
    }
}
