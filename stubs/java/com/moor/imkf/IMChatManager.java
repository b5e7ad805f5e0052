/*
 * Stand-in for the 7moor customer-service SDK (com.moor.imkf), whose service can't be had: a small
 * replacement that keeps the conversation in memory. The service's set-up for an access id (its
 * peers, i.e. skill groups, as a JSON array of {"id","name"}) is read from the settings
 * "imkf_peers" under the access id; an access id with no set-up fails init. Answers come on the
 * main looper, as the SDK's do. receiveMessage is the service's side: an agent's message arrives,
 * counts as unread until a chat screen listens, and is announced by the receiver action given to init.
 */
package com.moor.imkf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Peer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IMChatManager {

    /** The listener of an open chat screen. */
    public interface OnMessageListener {
        void onMessage(FromToMessage message);
    }

    private static final IMChatManager INSTANCE = new IMChatManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FromToMessage> messages = new ArrayList<>();
    private InitListener initListener;
    private OnMessageListener messageListener;
    private Context context;
    private String receiverAction, accessId;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        final boolean known = context.getSharedPreferences("imkf_peers", Context.MODE_PRIVATE).contains(accessId);
        synchronized (this) {
            this.context = known ? context : null;
            this.receiverAction = receiverAction;
            this.accessId = accessId;
        }
        final InitListener listener = initListener;
        main.post(() -> {
            if (listener == null) return;
            if (known) listener.oninitSuccess();
            else listener.onInitFailed();
        });
    }

    public void getPeers(final GetPeersListener listener) {
        main.post(() -> {
            List<Peer> peers = readPeers();
            if (peers == null) listener.onFailed();
            else listener.onSuccess(peers);
        });
    }

    private synchronized ArrayList<Peer> readPeers() {
        if (context == null) return null;
        try {
            JSONArray a = new JSONArray(context.getSharedPreferences("imkf_peers", Context.MODE_PRIVATE).getString(accessId, "[]"));
            ArrayList<Peer> peers = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject p = a.getJSONObject(i);
                peers.add(new Peer(p.getString("id"), p.optString("name")));
            }
            return peers;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The messages of the conversation with a peer, oldest first; reading them marks them read. */
    public synchronized List<FromToMessage> getMessages(String peerId) {
        List<FromToMessage> list = new ArrayList<>();
        for (FromToMessage m : messages) {
            if (m.peerId.equals(peerId)) {
                m.unread = false;
                list.add(m);
            }
        }
        return list;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        messageListener = listener;
    }

    public void sendMessage(String peerId, String text, final ChatListener listener) {
        final boolean connected;
        synchronized (this) {
            connected = context != null;
            if (connected) messages.add(message(peerId, "0", text, false));
        }
        main.post(() -> {
            if (connected) listener.onSuccess();
            else listener.onFailed();
        });
    }

    /** The service's side: an agent of the peer writes to this user. */
    public void receiveMessage(String peerId, String text) {
        final FromToMessage m;
        final Context app;
        final String action;
        synchronized (this) {
            if (context == null) return;
            m = message(peerId, "1", text, true);
            messages.add(m);
            app = context;
            action = receiverAction;
        }
        main.post(() -> {
            OnMessageListener listener = messageListener;
            if (listener != null) {
                m.unread = false;
                listener.onMessage(m);
            }
            app.sendBroadcast(new Intent(action));
        });
    }

    public synchronized int getMsgUnReadCount() {
        int n = 0;
        for (FromToMessage m : messages) if (m.unread) n++;
        return n;
    }

    private static FromToMessage message(String peerId, String userType, String text, boolean unread) {
        FromToMessage m = new FromToMessage();
        m.peerId = peerId;
        m.userType = userType;
        m.message = text;
        m.unread = unread;
        return m;
    }
}
