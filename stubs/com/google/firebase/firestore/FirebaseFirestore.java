// Stand-in for Cloud Firestore (see DocumentReference).
package com.google.firebase.firestore;

public class FirebaseFirestore {

    /**
     * A new instance per call, unlike Firestore's shared one.
     */
    public static FirebaseFirestore getInstance() { return new FirebaseFirestore(); }

    public CollectionReference collection(String path) { return new CollectionReference(path); }

    public static class CollectionReference {

        private final String path;

        CollectionReference(String path) { this.path = path; }

        public DocumentReference document(String id) { return new DocumentReference(path + "/" + id); }
    }
}
