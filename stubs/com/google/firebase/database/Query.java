// Stand-in for the Realtime Database's Query: children in key order, delivered later on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.*;

public class Query {

    static final Map<String, Map<String, Object>> children = new HashMap<>();
    static final List<Query> listening = new ArrayList<>();
    final String path;
    private final int limit;
    private ChildEventListener childListener;
    private ValueEventListener valueListener;
    private TreeMap<String, Object> seen = new TreeMap<>();

    Query(String path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    public Query orderByKey() { return this; }

    /**
     * A limit of zero or less means no limit here, whereas Firebase rejects limits below one.
     */
    public Query limitToLast(int limit) { return new Query(path, limit); }

    public ChildEventListener addChildEventListener(ChildEventListener listener) { return listen().childListener = listener; }

    public ValueEventListener addValueEventListener(ValueEventListener listener) { return listen().valueListener = listener; }

    public void removeEventListener(ChildEventListener listener) { listening.removeIf(query -> query.childListener == listener); }

    public void removeEventListener(ValueEventListener listener) { listening.removeIf(query -> query.valueListener == listener); }

    private Query listen() {
        Query registration = new Query(path, limit);
        listening.add(registration);
        registration.post();
        return registration;
    }

    void post() { new Handler(Looper.getMainLooper()).post(this::deliver); }

    private void deliver() {
        TreeMap<String, Object> before = seen, now = new TreeMap<>(children.getOrDefault(path, Map.of()));
        while (limit > 0 && now.size() > limit)
            now.pollFirstEntry();
        if (!listening.contains(this))
            return;
        seen = now;
        if (valueListener != null) {
            // The key here is the whole path, not its last segment as in Firebase.
            valueListener.onDataChange(new DataSnapshot(path, now));
            return;
        }
        for (String key : before.keySet())
            if (!now.containsKey(key))
                childListener.onChildRemoved(new DataSnapshot(key, before.get(key)));
        String previous = null;
        for (String key : now.keySet()) {
            if (!before.containsKey(key))
                childListener.onChildAdded(new DataSnapshot(key, now.get(key)), previous);
            previous = key;
        }
    }
}
