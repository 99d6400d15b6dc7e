// Stand-in for the Realtime Database's DataSnapshot: a bean's children are its getters.
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String name) {
        try {
            return new DataSnapshot(name, value.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(value));
        } catch (ReflectiveOperationException e) {
            return new DataSnapshot(name, null);
        }
    }

    /**
     * Gives the stored object as is; Firebase gives maps and primitives.
     */
    public Object getValue() { return value; }

    public String getKey() { return key; }
}
