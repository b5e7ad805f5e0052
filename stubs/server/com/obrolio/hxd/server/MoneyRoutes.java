/*
 * Backend stand-in (see Backend): capital, notices, platform data, rankings, 秒投 records and the alarm's bids.
 */
package com.obrolio.hxd.server;

class MoneyRoutes {

    static void register(final Backend b) {
    }
}
