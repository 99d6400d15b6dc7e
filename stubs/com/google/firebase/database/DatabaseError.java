// Stand-in for the Realtime Database's DatabaseError.
package com.google.firebase.database;

/**
 * Empty, unlike Firebase's, which carries a code and message.
 */
public class DatabaseError {
}
