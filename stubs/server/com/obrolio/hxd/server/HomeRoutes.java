/*
 * Backend stand-in (see Backend): the home screen's bids, investing and 秒投.
 */
package com.obrolio.hxd.server;

class HomeRoutes {

    static void register(final Backend b) {
    }
}
