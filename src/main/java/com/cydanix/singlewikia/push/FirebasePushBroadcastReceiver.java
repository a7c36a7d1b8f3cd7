/*
 * Handles three broadcasts addressed to this app. Two of them build and show a push notification,
 * with or without a large avatar icon. The third opens the screen that a tapped notification
 * points to. The static factories create the display broadcasts, and each notification's tap
 * intent is an open broadcast back to this receiver, so display and open both pass through
 * onReceive. onReceive sets the context, action factory and tracker fields that every helper
 * reads, so the helpers only work after it has run.
 */
package com.cydanix.singlewikia.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.library.push.NotificationChannelManager;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.actions.factory.PushActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class FirebasePushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_DISPLAY_NOTIFICATION = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION";
    public static final String ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON";
    public static final String ACTION_OPEN_NOTIFICATION = "FirebasePushBroadcastReceiver.ACTION_OPEN_NOTIFICATION";

    /**
     * The payload extra is required on every broadcast; the avatar extra is read only for the
     * large-icon action.
     */
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_AVATAR_BITMAP = "user_avatar";

    /**
     * Created once per receiver instance and asked on every broadcast to create the default
     * channel.
     */
    private final NotificationChannelManager notificationChannelManager = new NotificationChannelManager();

    /**
     * Set at the start of onReceive; the private helpers read these fields instead of taking them
     * as parameters.
     */
    private Context context;
    private PushActionFactory actionFactory;
    private PushEventTracker pushEventTracker;

    public static Intent getDisplayNotificationAction(PushPayload pushPayload) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION)
            .setPackage(BuildConfig.APPLICATION_ID)
            .putExtra(KEY_PAYLOAD, pushPayload);
    }

    public static Intent getDisplayNotificationActionWithLargeIcon(PushPayload pushPayload, Bitmap bitmap) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON)
            .setPackage(BuildConfig.APPLICATION_ID)
            .putExtra(KEY_PAYLOAD, pushPayload)
            .putExtra(KEY_AVATAR_BITMAP, bitmap);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        InviteFriendsBridge inviteFriendsBridge = SingleWikiaApplication.get(context)
            .appComponent().inviteFriendsBridge();

        actionFactory = new PushActionFactory(context, inviteFriendsBridge);
        pushEventTracker = new PushEventTracker(LaunchRequester.get(context));

        // A missing payload fails here, before the action is examined, for all three actions
        // including open.
        PushPayload pushPayload = (PushPayload) Preconditions.checkNotNull(intent.getSerializableExtra(KEY_PAYLOAD));
        // The builders post to the channel id Default, so the default channel is created before
        // any notification is built.
        notificationChannelManager.createDefaultNotificationChannel(context);

        // An unknown action throws IllegalArgumentException, and a null action fails with a
        // NullPointerException from the string switch.
        switch (intent.getAction()) {
            case ACTION_DISPLAY_NOTIFICATION:
                displayNotification(pushPayload);
                break;
            case ACTION_OPEN_NOTIFICATION:
                openPushNotification(pushPayload);
                break;
            case ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON:
                // The avatar may be absent; displayNotificationWithLargeIcon accepts null and then
                // shows no large icon.
                Bitmap bitmap = intent.getParcelableExtra(KEY_AVATAR_BITMAP);
                displayNotificationWithLargeIcon(pushPayload, bitmap);
                break;
            default:
                throw new IllegalArgumentException("Invalid broadcast action.");
        }
    }

    private void displayNotification(PushPayload pushPayload) {
        Notification notification = createNotificationBuilder(pushPayload, getPushPendingIntent(pushPayload))
            .build();
        display(notification, pushPayload);
    }

    private void displayNotificationWithLargeIcon(PushPayload pushPayload, @Nullable Bitmap largeIcon) {
        final NotificationCompat.Builder notificationBuilder = createNotificationBuilder(
            pushPayload,
            getPushPendingIntent(pushPayload)
        );

        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
        }

        // The buttons are added only when the factory maps the payload's action URI to a
        // ReplyAction.
        PushAction pushAction = actionFactory.createAction(pushPayload.getAction());
        if (pushAction instanceof ReplyAction) {
            setDiscussionUserActions(pushPayload, notificationBuilder);
        }

        Notification notification = notificationBuilder.build();
        display(notification, pushPayload);
    }

    private void display(Notification notification, PushPayload pushPayload) {
        // The payload id is used as the notification id, so a later push with the same id replaces
        // the shown notification; the receipt is tracked after it is posted.
        NotificationManagerCompat.from(context).notify(pushPayload.getId(), notification);
        pushEventTracker.trackPushReceived(pushPayload);
    }

    private PendingIntent getPushPendingIntent(PushPayload pushPayload) {
        final Intent openIntent = new Intent(ACTION_OPEN_NOTIFICATION)
            .setPackage(BuildConfig.APPLICATION_ID)
            .putExtra(KEY_PAYLOAD, pushPayload);
        // The payload id is also the request code. Extras are not part of PendingIntent matching,
        // so an existing PendingIntent for the same id is updated to carry the new payload.
        return PendingIntent.getBroadcast(context, pushPayload.getId(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void openPushNotification(PushPayload pushPayload) {
        PushAction action = actionFactory.createAction(pushPayload.getAction());
        // The payload's action string serves both as the factory key and as the URI that the
        // action parses.
        Intent intent = action.getPushActivityIntent(context, pushPayload.getAction());

        startActivity(intent, action);
        pushEventTracker.trackPushOpen(pushPayload, action.getType());
    }

    private void startActivity(Intent intent, PushAction action) {
        // A default action starts alone in a new task. Any other action starts on top of
        // HomeWikiActivity, so going back from it lands on the home screen.
        if (action instanceof DefaultAction) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent mainIntent = new Intent(context, HomeWikiActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivities(new Intent[]{mainIntent, intent});
        }
    }

    @NonNull
    private NotificationCompat.Builder createNotificationBuilder(PushPayload pushPayload, PendingIntent openPendingIntent) {
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
            .bigText(pushPayload.getText());

        // Auto-cancel removes the notification once it is tapped, and the tap sends the open
        // broadcast built by getPushPendingIntent.
        return new NotificationCompat.Builder(context, "Default")
            .setSmallIcon(R.drawable.ic_fandom_notification)
            .setContentTitle(pushPayload.getTitle())
            .setContentText(pushPayload.getText())
            .setStyle(bigTextStyle)
            .setContentIntent(openPendingIntent)
            .setColor(ContextCompat.getColor(context, R.color.active_element))
            .setAutoCancel(true);
    }

    private void setDiscussionUserActions(PushPayload pushPayload, NotificationCompat.Builder notificationBuilder) {

        // This cast is reached only from displayNotificationWithLargeIcon, after its instanceof
        // check on a ReplyAction built from the same action string.
        ReplyAction replyAction = (ReplyAction) actionFactory.createAction(pushPayload.getAction());

        String upvoteAction = context.getResources().getString(R.string.post_layout_like_button);
        String replyAndFollowAction = context.getResources().getString(R.string.post_layout_comment_button);

        // Either intent may be the error intent when the site has no discussion domain; the
        // buttons are added in any case.
        Intent upvoteIntent = replyAction.getUpvoteIntent(context, pushPayload.getAction(), pushPayload);
        Intent replyIntent = replyAction.getReplyScreenIntent(context, pushPayload.getAction(), pushPayload);

        // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK clears
        // the target task before the activity starts.
        upvoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        replyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Separate request codes keep the upvote and reply PendingIntents from matching each
        // other; a later push with the same id updates their extras.
        PendingIntent upvotePendingIntent = PendingIntent.getActivity(context, pushPayload.getUpvoteActionId(), upvoteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent replyPendingIntent = PendingIntent.getActivity(context, pushPayload.getReplyActionId(), replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The upvote button is added before the reply button, and that order sets their order on
        // the notification.
        notificationBuilder.addAction(R.drawable.ic_like_thumb_18_x, upvoteAction, upvotePendingIntent);
        notificationBuilder.addAction(R.drawable.ic_comment_18_x, replyAndFollowAction, replyPendingIntent);
    }
}
