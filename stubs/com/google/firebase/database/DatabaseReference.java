// Stand-in for the Realtime Database's DatabaseReference.
package com.google.firebase.database;

import java.util.TreeMap;

public class DatabaseReference extends Query {

    private static long pushes;

    DatabaseReference(String path) { super(path, 0); }

    public DatabaseReference child(String name) { return new DatabaseReference(path.isEmpty() ? name : path + "/" + name); }

    /**
     * Keys come from a counter, not Firebase's time-based push IDs.
     */
    public DatabaseReference push() { return child(String.format("-%015d", ++pushes)); }

    public void setValue(Object value) {
        int slash = path.lastIndexOf('/');
        children.computeIfAbsent(path.substring(0, Math.max(slash, 0)), parent -> new TreeMap<>()).put(path.substring(slash + 1), value);
        listening.forEach(Query::post);
    }
}
