/*
 * Backend stand-in (see Backend): the other version's customer service (FAQ) and its boot calls.
 * Their data is seed.json's "kefu" entry: the help entries, the latest app version (with the
 * lowest version still allowed and the update's link and notes) and the splash picture.
 */
package com.obrolio.hxd.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class KefuRoutes {

    static class Help {
        String title, desc;
    }

    static class Kefu {
        List<Help> help = new ArrayList<>();
        String version, min_version, updatelink, splash_url, splash_pic;
        List<String> info = new ArrayList<>();
    }

    static class SeedFile {
        Kefu kefu;
    }

    static void register(final Backend b) {
        final Kefu kefu = Backend.readSeed(SeedFile.class).kefu;
        b.variantRoute("/currency/help", c -> kefu.help);

        // the first start of an installed version: counted per device and channel
        b.variantRoute("/boot/first", c -> {
            Map<String, String> boot = new LinkedHashMap<>();
            boot.put("os", Backend.need(c, "os"));
            boot.put("deviceID", c.get("deviceID"));
            boot.put("channel", c.get("channel"));
            boot.put("time", Backend.time(System.currentTimeMillis()));
            b.firstBoots.add(boot);
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> f : b.firstBoots) {
                if (String.valueOf(f.get("deviceID")).equals(String.valueOf(c.get("deviceID")))) mine.add(f);
            }
            return mine;
        });

        // every start: update 901 (a newer version) or 902 (below the lowest allowed), else 0;
        // shine 0 with the splash picture when one is set, else 1
        b.variantRoute("/boot", c -> {
            String v = Backend.need(c, "version");
            Map<String, Object> update = new LinkedHashMap<>();
            update.put("ret_code", compare(v, kefu.min_version) < 0 ? 902 : compare(v, kefu.version) < 0 ? 901 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("updatelink", b.url() + kefu.updatelink);
            data.put("info", kefu.info);
            data.put("version_str", kefu.version);
            update.put("data", data);
            Map<String, Object> shine = new LinkedHashMap<>();
            shine.put("ret_code", kefu.splash_pic == null ? 1 : 0);
            Map<String, Object> splash = new LinkedHashMap<>();
            splash.put("url", kefu.splash_url);
            splash.put("pic", kefu.splash_pic == null ? null : b.url() + kefu.splash_pic);
            shine.put("data", splash);
            Map<String, Object> boot = new LinkedHashMap<>();
            boot.put("update", update);
            boot.put("shine", shine);
            return boot;
        });
    }

    /** Compares dotted version names number by number. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
