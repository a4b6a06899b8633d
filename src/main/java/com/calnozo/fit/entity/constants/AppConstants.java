/*
 * A holder of app-wide string constants that cannot be instantiated, because its constructor is
 * private.
 */
package com.calnozo.fit.entity.constants;

public final class AppConstants {

    /**
     * Folder of the app's files on external storage.
     */
    public static final String APP_DIR = "GymWorkout";

    /**
     * Id and name of the notification channel for reminders.
     */
    public static final String NOTIFICATION_CHANNEL = "workout_reminder";

    private AppConstants() {
    }
}
