/*
 * Picks the action for a push URI: the one reply action, built once per factory, when it claims
 * the URI, and otherwise a new default action.
 */
package com.cydanix.singlewikia.actions.factory;

import android.content.Context;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.module.ModulesHelper;

public class PushActionFactory {

    private final ReplyAction replyAction;

    public PushActionFactory(Context context, InviteFriendsBridge inviteFriendsBridge) {
        replyAction = new ReplyAction(new ModulesHelper(context), inviteFriendsBridge);
    }

    /**
     * The reply action is asked first because the default action claims every URI and would
     * otherwise always win.
     */
    public PushAction createAction(String uri) {
        return replyAction.isPushAction(uri) ? replyAction : new DefaultAction();
    }
}
