/*
 * Lists by name the peers passed as a serialized list under "Peers". On a choice, it starts
 * ChatActivity for that peer's id through the hosting activity.
 */
package com.obrolio.hxd.kefu.kefuNative.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * Lets the user choose the peer (skill group) to chat with, from the list passed as "Peers".
 */
public class PeerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments holding a "Peers" list are required; without them this throws.
        final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
        String[] names = new String[peers.size()];
        for (int i = 0; i < names.length; i++) {
            // names keeps the list's order, so the clicked index picks the matching peer.
            names[i] = peers.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择客服")
                .setItems(names, (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("PeerId", peers.get(which).getId());
                    // Started from the activity, so request 10000 returns to the activity's
                    // onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(intent, 10000);
                })
                .create();
    }
}
