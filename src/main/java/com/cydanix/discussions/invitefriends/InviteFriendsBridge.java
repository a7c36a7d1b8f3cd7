/*
 * Empty class handed from the app component into push actions through their constructors.
 */
package com.cydanix.discussions.invitefriends;

public class InviteFriendsBridge {
}
