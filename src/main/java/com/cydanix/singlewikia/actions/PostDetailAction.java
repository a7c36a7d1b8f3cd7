/*
 * Base for push actions that lead to a post's detail screen, holding the helper that maps a site
 * id to its discussion domain. It builds the intent that carries site and thread ids, which
 * PushHelperActivity reuses and retargets to itself, and an error-screen intent for when the site
 * has no discussion domain.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.ErrorActivity;
import com.cydanix.singlewikia.ui.PostDetailActivity;

public abstract class PostDetailAction implements PushAction {

    private final ModulesHelper modulesHelper;
    protected final InviteFriendsBridge inviteFriendsBridge;

    protected PostDetailAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        this.modulesHelper = modulesHelper;
        this.inviteFriendsBridge = inviteFriendsBridge;
    }

    public static Intent getPostDetailIntent(Context context, String siteId, String threadId) {
        return new Intent(context, PostDetailActivity.class)
            .putExtra(PostDetailActivity.KEY_SITE_ID, siteId)
            .putExtra(PostDetailActivity.KEY_THREAD_ID, threadId);
    }

    /**
     * Returns null unless siteId equals the configured wiki's id.
     */
    protected String getDiscussionDomain(String siteId) {
        return modulesHelper.getDiscussionDomain(siteId);
    }

    protected Intent getErrorIntent(Context context) {
        return new Intent(context, ErrorActivity.class);
    }

    @Override
    public String getType() {
        return "post_detail";
    }
}
