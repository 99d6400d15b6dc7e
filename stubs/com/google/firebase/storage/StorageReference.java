// Stand-in for Firebase Storage's StorageReference: object P is the file <firebase.stub.dir>/storage/P.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.*;

import java.io.*;

public class StorageReference {

    private final String path;

    StorageReference(String path) { this.path = path; }

    public StorageReference child(String name) { return new StorageReference(path + "/" + name); }

    public Task<Uri> getDownloadUrl() {
        File file = new File(System.getProperty("firebase.stub.dir", "stubs/firebase"), "storage" + path);
        // Gives a local file URI at once, not Firebase's later HTTPS download URL.
        return file.exists() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(new FileNotFoundException(path));
    }
}
