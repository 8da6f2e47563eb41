/*
 * Stores each reminder as Gson JSON under its fileId written as text. Adding a second reminder
 * with the same fileId replaces the first, and removal looks only at the fileId of the bean
 * passed.
 */
package com.raltetix.news.changchunrb.common.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.raltetix.news.changchunrb.ReaderApplication;

/**
 * The user's live reminders, kept in the preferences file "reminders" by fileId.
 */
public class ReminderManager {
    private static ReminderManager instance;
    private final SharedPreferences prefs;

    private ReminderManager() {
        // Uses the application context, so the singleton does not hold any Activity.
        // ReaderApplication.applicationContext must already be set when getInstance first runs.
        prefs = ReaderApplication.applicationContext.getSharedPreferences("reminders", Context.MODE_PRIVATE);
    }

    public static synchronized ReminderManager getInstance() {
        if (instance == null) instance = new ReminderManager();
        return instance;
    }

    public void addReminder(ReminderBean bean) {
        prefs.edit().putString(String.valueOf(bean.getFileId()), new Gson().toJson(bean)).apply();
    }

    public void removeReminder(ReminderBean bean) {
        prefs.edit().remove(String.valueOf(bean.getFileId())).apply();
    }
}
