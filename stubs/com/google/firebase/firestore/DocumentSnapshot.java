// Stand-in for Cloud Firestore's DocumentSnapshot.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {

    private final JSONObject fields;

    DocumentSnapshot(JSONObject fields) { this.fields = fields; }

    /**
     * Non-string values come back as text; Firestore throws.
     */
    public String getString(String field) { return fields.optString(field, null); }
}
