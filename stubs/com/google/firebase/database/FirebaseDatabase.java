// Stand-in for the Firebase Realtime Database (see Query).
package com.google.firebase.database;

public class FirebaseDatabase {

    /**
     * A new instance on each call, unlike Firebase's singleton.
     */
    public static FirebaseDatabase getInstance() { return new FirebaseDatabase(); }

    public DatabaseReference getReference() { return new DatabaseReference(""); }

    public DatabaseReference getReference(String path) { return new DatabaseReference(path); }
}
