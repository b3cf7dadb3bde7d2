package utils;

import common.CallNative;

/**
 * One scheduled local notification, kept in NotificationScheduler.notifications. Its fields are
 * the record the game receives (id, title, content, triggerTime in epoch milliseconds,
 * repeatInterval in seconds, repeatType: 1 repeats every repeatInterval, 2 does not repeat).
 */
public class NotificationInfo extends CallNative.NotificationData {
}
