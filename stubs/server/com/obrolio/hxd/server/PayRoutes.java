/*
 * Backend stand-in (see Backend): the other version's scan-to-pay and be-scanned flows.
 */
package com.obrolio.hxd.server;

class PayRoutes {

    static void register(final Backend b) {
    }
}
