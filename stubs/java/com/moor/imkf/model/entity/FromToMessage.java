/*
 * Stand-in for the 7moor customer-service SDK (com.moor.imkf): a text message of a conversation,
 * written by the user (userType "0") or by an agent (userType "1").
 */
package com.moor.imkf.model.entity;

public class FromToMessage {
    public String peerId;
    public String userType;
    public String message;
    public boolean unread;
}
