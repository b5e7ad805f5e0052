/*
 * Runs one customer-service conversation as plain text rows. initView reads the peer id from the
 * "PeerId" extra. Each onResume installs an IMChatManager listener that appends that peer's
 * incoming messages and reloads the stored history, and onPause removes the listener. Sending
 * echoes the line only after the manager reports success.
 */
package com.obrolio.hxd.kefu.kefuNative.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.moor.imkf.ChatListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.FromToMessage;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.utils.UIUtils;

/**
 * The chat with customer service: the conversation's messages with the peer given as "PeerId",
 * a text field and send.
 */
public class ChatActivity extends BaseActivity {

    private String peerId;
    private ArrayAdapter<String> adapter;
    private EditText et_chat_input;

    @Override
    public int getContentView() {
        return R.layout.kefu_chat;
    }

    @Override
    public String getActionBarCenterTitle() {
        return "在线客服";
    }

    @Override
    protected void initView() {
        initActionBar();
        // Required: the message listener calls peerId.equals, so a missing extra would throw on
        // the first incoming message.
        peerId = getIntent().getStringExtra("PeerId");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_chat_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calling super keeps the action bar's back area working.
        super.onClick(v);
        if (v.getId() == R.id.tv_chat_send) {
            send();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installed on each resume and cleared on pause, so incoming messages are appended only
        // while the screen is in front.
        IMChatManager.getInstance().setOnMessageListener(message -> {
            if (peerId.equals(message.peerId)) {
                show(message);
            }
        });
        // Cleared first so that resuming again does not duplicate the history.
        adapter.clear();
        for (FromToMessage m : IMChatManager.getInstance().getMessages(peerId)) {
            show(m);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMChatManager.getInstance().setOnMessageListener(null);
    }

    private void show(FromToMessage m) {
        // A userType of "0" marks the user's own messages; every other value is shown as the
        // service side.
        adapter.add(("0".equals(m.userType) ? "我：" : "客服：") + m.message);
    }

    private void send() {
        final String text = et_chat_input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared and the line echoed only on success; on failure the text stays in
        // the field for another try.
        IMChatManager.getInstance().sendMessage(peerId, text, new ChatListener() {
            @Override
            public void onSuccess() {
                et_chat_input.setText("");
                adapter.add("我：" + text);
            }

            @Override
            public void onFailed() {
                UIUtils.showToast("发送失败");
            }
        });
    }
}
