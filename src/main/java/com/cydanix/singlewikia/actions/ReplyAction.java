/*
 * Turns reply push URIs into intents for opening the thread, upvoting the reply, or opening the
 * reply screen. Each method matches the URI against the same pattern again and reads its numeric
 * groups. The upvote and reply-screen methods first look up the site's discussion domain and
 * return the error intent when it is null or empty.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.push.PushPayload;
import com.cydanix.singlewikia.ui.PushHelperActivity;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ReplyAction extends PostDetailAction {

    /**
     * The whole URI must match: for example, dis/12/reply/34/56/x gives site 12, thread 34 and
     * post 56, and the trailing path is optional and ignored.
     */
    private static final Pattern REPLY_PATTERN = Pattern.compile("dis/([0-9]+)/reply/([0-9]+)/([0-9]+)(/.*)?");
    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_THREAD_ID = 2;
    private static final int GROUP_POST_ID = 3;

    public ReplyAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        super(modulesHelper, inviteFriendsBridge);
    }

    @Override
    public boolean isPushAction(@NotNull String uri) {
        // Uses matches() rather than find(), so a URI with any prefix or other extra text before
        // the suffix is not treated as a reply push.
        return REPLY_PATTERN.matcher(uri).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String uri) {
        // Only the site and thread groups are passed on, so the post id plays no part in the tap
        // intent.
        final Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(uri));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        return getPostDetailIntent(context, siteId, threadId);
    }

    public Intent getUpvoteIntent(@NotNull Context context, @NotNull String uri, PushPayload pushPayload) {
        final Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(uri));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String postId = matcher.group(GROUP_POST_ID);

        String discussionDomain = getDiscussionDomain(siteId);
        // A null or empty domain returns the error intent, so the post id is never used in that
        // case.
        if (Strings.isNullOrEmpty(discussionDomain)) {
            return getErrorIntent(context);
        }
        // Setting the package limits resolution of the intent to this application.
        return PushHelperActivity.getUpvoteReply(context, pushPayload, discussionDomain, siteId, threadId, postId)
            .setPackage(BuildConfig.APPLICATION_ID);
    }

    public Intent getReplyScreenIntent(@NotNull Context context, @NotNull String uri, PushPayload pushPayload) {
        final Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(uri));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String postId = matcher.group(GROUP_POST_ID);

        // Same domain lookup and error fallback as in getUpvoteIntent.
        String discussionDomain = getDiscussionDomain(siteId);
        if (Strings.isNullOrEmpty(discussionDomain)) {
            return getErrorIntent(context);
        }
        return PushHelperActivity.getOpenReplyIntent(context, pushPayload, discussionDomain, siteId, threadId, postId)
            .setPackage(BuildConfig.APPLICATION_ID);
    }
}
