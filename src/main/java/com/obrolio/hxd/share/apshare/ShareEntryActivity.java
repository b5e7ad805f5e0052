/*
 * Empty subclass that inherits all behaviour of the share SDK's ShareCallbackActivity.
 */
package com.obrolio.hxd.share.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {

}
