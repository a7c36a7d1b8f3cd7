/*
 * Builds the notification-button intents and handles them. Both factories start from the post
 * detail intent, retarget it to this activity and add post id, payload and discussion domain;
 * upvote also sets a flag. onCreate either posts the upvote to the discussion domain or forwards
 * every extra to the detail screen, then cancels the notification and finishes.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.cydanix.api.ApiServer;
import com.cydanix.singlewikia.actions.PostDetailAction;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.push.PushPayload;

/**
 * Runs a reply notification's button, upvote or reply, and removes the notification.
 */
public class PushHelperActivity extends Activity {

    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_DOMAIN = "discussion_domain";
    private static final String KEY_UPVOTE = "upvote";

    public static Intent getUpvoteReply(Context context, PushPayload pushPayload, String discussionDomain,
                                        String siteId, String threadId, String postId) {
        return getOpenReplyIntent(context, pushPayload, discussionDomain, siteId, threadId, postId)
            .putExtra(KEY_UPVOTE, true);
    }

    public static Intent getOpenReplyIntent(Context context, PushPayload pushPayload, String discussionDomain,
                                            String siteId, String threadId, String postId) {
        return PostDetailAction.getPostDetailIntent(context, siteId, threadId)
            .setClass(context, PushHelperActivity.class)
            .putExtra(PostDetailActivity.KEY_POST_ID, postId)
            .putExtra(KEY_PAYLOAD, pushPayload)
            .putExtra(KEY_DOMAIN, discussionDomain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(KEY_UPVOTE, false)) {
            // For site 12, thread 34 and post 56 this is discussion/12/threads/34/posts/56/upvote,
            // the path the like test waits for.
            String path = "discussion/" + intent.getStringExtra(PostDetailActivity.KEY_SITE_ID)
                + "/threads/" + intent.getStringExtra(PostDetailActivity.KEY_THREAD_ID)
                + "/posts/" + intent.getStringExtra(PostDetailActivity.KEY_POST_ID) + "/upvote";
            // The path is resolved against the server address, then only the host is replaced by
            // the discussion domain, keeping scheme and port; Gson sends the empty string body as
            // the JSON text "".
            ApiServer.send(SingleWikiaApplication.httpClient(),
                ApiServer.url(path).newBuilder().host(intent.getStringExtra(KEY_DOMAIN)).build(), "");
        } else {
            // putExtras copies all extras, including the site, thread and post ids, into the
            // detail screen's intent.
            startActivity(new Intent(this, PostDetailActivity.class).putExtras(intent));
        }
        // The payload id is the id the notification was shown under, so this removes the tapped
        // notification.
        NotificationManagerCompat.from(this).cancel(((PushPayload) intent.getSerializableExtra(KEY_PAYLOAD)).getId());
        finish();
    }
}
