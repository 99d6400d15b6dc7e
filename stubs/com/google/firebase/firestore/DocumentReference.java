// Stand-in for Cloud Firestore's DocumentReference: document C/D is <firebase.stub.dir>/firestore/C/D.json.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.*;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public class DocumentReference {

    private final String path;

    DocumentReference(String path) { this.path = path; }

    public Task<DocumentSnapshot> get() {
        File file = new File(System.getProperty("firebase.stub.dir", "stubs/firebase"), "firestore/" + path + ".json");
        try {
            // The task is complete at once, unlike Firestore's.
            return Tasks.forResult(new DocumentSnapshot(new JSONObject(file.exists() ? Files.readString(file.toPath()) : "{}")));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
