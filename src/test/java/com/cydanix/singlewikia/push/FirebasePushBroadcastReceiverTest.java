/*
 * Drives the push receiver with broadcasts and checks the notifications shown, the intents behind
 * their taps and buttons, the helper activity's handling of those buttons, and the tracking
 * requests the test server receives. Notifications are read back by payload id after idling the
 * main looper, which delivers the broadcast to the receiver.
 */
package com.cydanix.singlewikia.push;

import static com.cydanix.singlewikia.push.FirebasePushBroadcastReceiver.ACTION_OPEN_NOTIFICATION;
import static com.cydanix.singlewikia.push.FirebasePushBroadcastReceiver.getDisplayNotificationAction;
import static com.cydanix.singlewikia.push.FirebasePushBroadcastReceiver.getDisplayNotificationActionWithLargeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ServerTest;
import com.cydanix.singlewikia.ui.ErrorActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.PostDetailActivity;
import com.cydanix.singlewikia.ui.PushHelperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirebasePushBroadcastReceiverTest extends ServerTest {

    /**
     * Reply action URI; the tests read 12 as the site, 34 as the thread and 56 as the post id.
     */
    private static final PushPayload REPLY = new PushPayload(7, "dis/12/reply/34/56", "New reply", "Nice car");
    /**
     * Action URI the reply action does not claim, so it falls to the default action.
     */
    private static final PushPayload ARTICLE = new PushPayload(8, "wiki/Twin_Mill", "New article", "Twin Mill");

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

    /**
     * Idling the main looper runs the receiver before the notification is looked up under the
     * payload id.
     */
    private Notification send(Intent broadcast, PushPayload payload) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notificationManager).getNotification(payload.getId());
    }

    /**
     * Shows the payload with a 4x4 bitmap as its large icon, the path on which reply pushes get
     * buttons.
     */
    private Notification showWithAvatar(PushPayload payload) {
        Bitmap avatar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        return send(getDisplayNotificationActionWithLargeIcon(payload, avatar), payload);
    }

    private static Intent intent(PendingIntent pendingIntent) {
        // Robolectric returns the intent a pending intent wraps.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    private static String screen(Intent intent) {
        // Class name of the intent's target activity, used to compare screens.
        return intent.getComponent().getClassName();
    }

    @Test
    public void displaysNotificationAndTracksIt() throws Exception {
        Notification notification = send(getDisplayNotificationAction(ARTICLE), ARTICLE);

        assertEquals("New article", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Twin Mill", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("Twin Mill", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertEquals(R.drawable.ic_fandom_notification, notification.getSmallIcon().getResId());
        assertEquals(app.getColor(R.color.active_element), notification.color);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping sends the open action back to the receiver with the whole payload attached.
        Intent open = intent(notification.contentIntent);
        assertEquals(ACTION_OPEN_NOTIFICATION, open.getAction());
        assertEquals(8, ((PushPayload) open.getSerializableExtra("payload")).getId());
        // Waits up to five seconds for the received event carrying id 8 to reach the server.
        request("/tracking/push_received", "\"id\":\"8\"");
    }

    @Test
    public void onlyReplyWithAvatarHasLikeAndReplyButtons() {
        Notification notification = showWithAvatar(REPLY);

        assertNotNull(notification.getLargeIcon());
        assertEquals("Like", notification.actions[0].title);
        assertEquals("Reply", notification.actions[1].title);
        // Request codes 14 and 15 for id 7 keep the two buttons' pending intents apart.
        assertEquals(REPLY.getUpvoteActionId(), shadowOf(notification.actions[0].actionIntent).getRequestCode());
        assertEquals(REPLY.getReplyActionId(), shadowOf(notification.actions[1].actionIntent).getRequestCode());
        // A push the reply action does not claim gets no buttons, even with an avatar.
        assertNull(showWithAvatar(ARTICLE).actions);
        // A site without a discussion domain gets the error screen.
        for (Notification.Action action : showWithAvatar(new PushPayload(9, "dis/99/reply/34/56", "", "")).actions) {
            assertEquals(ErrorActivity.class.getName(), screen(intent(action.actionIntent)));
        }
        // A later push with the same id carries its own targets.
        PushPayload next = new PushPayload(7, "dis/12/reply/34/57", "", "");
        // This reuses id 7 and so request codes 14 and 15; the checks below require the new
        // payload and post 57 rather than the first reply's targets.
        Notification updated = showWithAvatar(next);
        assertEquals(next.getAction(), ((PushPayload) intent(updated.contentIntent).getSerializableExtra("payload")).getAction());
        assertEquals("57", intent(updated.actions[1].actionIntent).getStringExtra(PostDetailActivity.KEY_POST_ID));
    }

    @Test
    public void openingReplyShowsThreadAboveHomeAndOtherPushHomeAlone() throws Exception {
        // Sends the content intent back as a broadcast, as a tap would.
        send(intent(showWithAvatar(REPLY).contentIntent), REPLY);
        // Started activities come back last first.
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), screen(post));
        assertEquals("12", post.getStringExtra(PostDetailActivity.KEY_SITE_ID));
        assertEquals("34", post.getStringExtra(PostDetailActivity.KEY_THREAD_ID));
        // Home was started before the detail screen, so the detail screen sits above it.
        assertEquals(HomeWikiActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
        request("/tracking/push_open", "\"type\":\"post_detail\"");

        send(intent(send(getDisplayNotificationAction(ARTICLE), ARTICLE).contentIntent), ARTICLE);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeWikiActivity.class.getName(), screen(home));
        // The home intent carries NEW_TASK and no other flag; NEW_TASK is needed to start an
        // activity from a context that is not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // A non-reply push starts only the home screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        request("/tracking/push_open", "\"type\":\"default\"");
    }

    @Test
    public void likeUpvotesPostOnDiscussionDomain() throws Exception {
        // setup runs onCreate, which sends the upvote and cancels notification 7.
        Robolectric.buildActivity(PushHelperActivity.class, intent(showWithAvatar(REPLY).actions[0].actionIntent)).setup();

        // The path is built from the reply URI's site 12, thread 34 and post 56.
        request("/discussion/12/threads/34/posts/56/upvote", "");
        assertNull(shadowOf(notificationManager).getNotification(7));
    }

    @Test
    public void replyOpensPostToAnswer() {
        // The second button, the one with request code 15.
        Intent reply = intent(showWithAvatar(REPLY).actions[1].actionIntent);
        Robolectric.buildActivity(PushHelperActivity.class, reply).setup();
        Intent post = shadowOf(app).getNextStartedActivity();

        assertEquals(PostDetailActivity.class.getName(), screen(post));
        assertEquals("34", post.getStringExtra(PostDetailActivity.KEY_THREAD_ID));
        assertEquals("56", post.getStringExtra(PostDetailActivity.KEY_POST_ID));
        // onCreate cancels the notification under payload id 7 after forwarding the extras.
        assertNull(shadowOf(notificationManager).getNotification(7));
    }

    @Test
    public void broadcastWithoutPayloadOrKnownActionFails() {
        // A null payload fails with NullPointerException, an intent without an action fails the
        // same way, and an action the receiver does not know throws IllegalArgumentException.
        FirebasePushBroadcastReceiver receiver = new FirebasePushBroadcastReceiver();
        assertThrows(NullPointerException.class, () -> receiver.onReceive(app, getDisplayNotificationAction(null)));
        assertThrows(NullPointerException.class, () -> receiver.onReceive(app, new Intent().putExtra("payload", ARTICLE)));
        assertThrows(IllegalArgumentException.class, () -> receiver.onReceive(app, new Intent("?").putExtra("payload", ARTICLE)));
    }
}
