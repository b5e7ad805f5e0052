/*
 * Empty subclass that inherits all behaviour of the share SDK's WBShareCallBackActivity.
 */
package com.obrolio.hxd.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
