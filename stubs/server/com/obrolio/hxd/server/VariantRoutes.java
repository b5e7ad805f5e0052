/*
 * Backend stand-in (see Backend): the other version's boot, web pages and downloads.
 */
package com.obrolio.hxd.server;

class VariantRoutes {

    static void register(final Backend b) {
    }
}
