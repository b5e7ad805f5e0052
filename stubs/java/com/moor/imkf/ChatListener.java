/*
 * Stand-in for the 7moor customer-service SDK (com.moor.imkf): the answer to IMChatManager.sendMessage.
 */
package com.moor.imkf;

public interface ChatListener {
    void onSuccess();

    void onFailed();
}
