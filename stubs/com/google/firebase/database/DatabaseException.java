// Stand-in for the Realtime Database's DatabaseException.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
}
