/*
 * Holds one InviteFriendsBridge for the app's lifetime, so every caller gets the same instance.
 */
package com.cydanix.singlewikia.app;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;

public class AppComponent {

    private final InviteFriendsBridge inviteFriendsBridge = new InviteFriendsBridge();

    public InviteFriendsBridge inviteFriendsBridge() {
        return inviteFriendsBridge;
    }
}
