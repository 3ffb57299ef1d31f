package com.jalrania.gbwhats.hiddenchat.unseen.services;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;

/**
 * Keeps each WhatsApp or Messenger notification that has a title and a text as a message of the
 * conversation named by its title. Other apps' notifications are ignored.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack;
        if ("com.whatsapp".equals(sbn.getPackageName()))
            pack = "WhatsApp";
        else if ("com.facebook.orca".equals(sbn.getPackageName()))
            pack = "Messenger";
        else
            return;
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null || text == null)
            return;
        ChatModel model = new ChatModel();
        model.setName(title.toString());
        model.setText(text.toString());
        model.setPack(pack);
        Repository.INSTANCE.init(this);
        Repository.INSTANCE.saveChat(model);
    }
}
