// Stand-in for Firebase Cloud Messaging (a push server, not served here): it only prints the topics.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        System.out.println("FirebaseMessaging: subscribed to " + topic);
    }
}
