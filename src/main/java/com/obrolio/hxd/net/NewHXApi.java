package com.obrolio.hxd.net;

/**
 * The newer API (base CommonURL.getCommonAPP(1)); no call of it is made yet.
 */
public interface NewHXApi {
}
