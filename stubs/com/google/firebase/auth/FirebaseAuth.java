// Stand-in for Firebase Authentication, not rebuilt: the user is the JVM's.
package com.google.firebase.auth;

public class FirebaseAuth {

    public static FirebaseAuth getInstance() { return new FirebaseAuth(); }

    /**
     * Never null here, unlike Firebase, which gives null when no one is signed in.
     */
    public FirebaseUser getCurrentUser() { return new FirebaseUser(); }

    public static class FirebaseUser {

        public String getDisplayName() { return System.getProperty("user.name"); }
    }
}
