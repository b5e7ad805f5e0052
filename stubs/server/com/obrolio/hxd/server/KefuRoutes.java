/*
 * Backend stand-in (see Backend): the other version's customer service (FAQ).
 */
package com.obrolio.hxd.server;

class KefuRoutes {

    static void register(final Backend b) {
    }
}
