/*
 * Turns each received remote message into a system notification that opens MainActivity and
 * carries any non-empty deep link as an extra. The builder gets the title, body, default sound and
 * a big-text style. With an image URL, Glide loads the bitmap and showNotification runs from its
 * callback, switching to a big-picture style when the load succeeds. showNotification creates the
 * channel on Android O and later, then posts the notification.
 */
package dalvarix.consumerapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import messaging.MessageReceiver
import messaging.RemoteMessage

class ConsumerAppMessaging : MessageReceiver {
    /**
     * Every notification is posted under id 1, so a new one replaces the one still shown. Creating
     * a channel whose id already exists doesn't add a second channel.
     */
    private fun showNotification(notification: Notification, context: Context, notificationChannel: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(notificationChannel, "Default Notification Channel", NotificationManager.IMPORTANCE_HIGH))
        }
        notificationManager.notify(1, notification)
    }

    override fun onMessageReceived(notification: RemoteMessage) {
        // This is lateinit and set in ConsumerApp.onCreate, so a message handled before that
        // throws.
        val context = ConsumerApp.mainApplicationContext
        val intent = Intent(context, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are finished rather than
        // a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val deeplinkingUrl = notification.data["deep_linking_url"]
        // A missing or empty value leaves the extra out, so MainActivity receives no
        // deep_linking_url.
        if (deeplinkingUrl != null && deeplinkingUrl.isNotEmpty()) {
            intent.putExtra("deep_linking_url", deeplinkingUrl)
        }
        // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. FLAG_UPDATE_CURRENT gives a still pending intent this message's extras, so the
        // notification opens this message's deep link, not an earlier one's.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Every message uses request code 0 and the same intent target, so they all share one
        // PendingIntent.
        val pendingIntent =
            PendingIntent.getActivity(
                context, 0/* Request code */, intent, flag
            )
        // The same channel id goes to the builder and to the channel created in showNotification.
        val notificationChannel = context.getString(R.string.default_notification_channel_id)


        // On Android O and later the channel's sound applies and this one is ignored.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, notificationChannel)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.body))


        // With an image URL, the notification is shown from the Glide callback once the bitmap is
        // ready or has failed to load, not immediately.
        notification.imageUrl?.let {
            // The try covers only the synchronous request setup; load errors arrive later through
            // onLoadFailed.
            try {
                Glide.with(context).asBitmap().load(it).into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // An image that can't be loaded leaves the notification with its text style.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        showNotification(notificationBuilder.build(), context, notificationChannel)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Replaces the big-text style, so the expanded view shows the picture
                        // instead of the full body.
                        notificationBuilder.setStyle(
                            NotificationCompat.BigPictureStyle().bigPicture(resource)
                        )
                        showNotification(notificationBuilder.build(), context,notificationChannel)
                    }
                })
            } catch (e: Exception) {
                // A failure during setup still posts the text notification, then reports the
                // exception.
                showNotification(notificationBuilder.build(), context,notificationChannel)
                StoreAdapter.createLogger().reportException(e)
            }
        } ?: run {
            showNotification(notificationBuilder.build(), context, notificationChannel)
        }
    }
}
