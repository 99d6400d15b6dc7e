// Stand-in for Firebase Storage (see StorageReference).
package com.google.firebase.storage;

public class FirebaseStorage {

    public static FirebaseStorage getInstance() { return new FirebaseStorage(); }

    public StorageReference getReference() { return new StorageReference(""); }
}
