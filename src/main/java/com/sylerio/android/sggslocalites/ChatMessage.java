/*
 * Holds one chat entry with its text, author and a time in milliseconds, read through getters
 * only. The two-argument constructor stamps the current clock, and the three-argument one parses
 * the time from decimal text.
 */
package com.sylerio.android.sggslocalites;

public class ChatMessage {

    private String messageText;
    private String messageUser;
    private long messageTime;

    public ChatMessage(String messageText, String messageUser) {
        this(messageText, messageUser, "" + System.currentTimeMillis());
    }

    public ChatMessage(String messageText, String messageUser, String messageTime) {
        this.messageText = messageText;
        this.messageUser = messageUser;
        // Null or non-numeric text throws NumberFormatException.
        this.messageTime = Long.parseLong(messageTime);
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
