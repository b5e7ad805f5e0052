/*
 * Backend stand-in (see Backend): the other version's web pages (what WebViewActivity loads) and
 * the new version's package (what UpGradeAppUtils downloads). A page links the next page, and
 * the app's lender:// actions (close, open a page in the same screen, log in, share).
 */
package com.obrolio.hxd.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

class VariantRoutes {
    static final String VERSION = "2.0.1";

    static void register(final Backend b) {
        b.rawRoute("/h5/activity", c -> page("活动中心",
                link(b.url() + "/h5/rules", "活动规则"),
                link("lender://lender.example?arg1=22&arg2=" + b.url() + "/h5/rules", "规则（本页打开）"),
                link("lender://lender.example?arg1=25&arg2=2&title=%E6%B4%BB%E5%8A%A8&desc=%E9%82%80%E8%AF%B7&url="
                        + b.url() + "/h5/activity", "分享给微信好友"),
                link("lender://lender.example?arg1=16", "去登录"),
                link("lender://lender.example?arg1=1", "关闭")));
        b.rawRoute("/h5/rules", c -> page("活动规则", link("lender://lender.example?arg1=1", "关闭")));
        b.rawRoute("/download/hxd.apk", c -> new Object[]{"application/vnd.android.package-archive", apk()});
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + href + "\">" + text + "</a></p>";
    }

    private static Object[] page(String title, String... links) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title><meta name=\"description\" content=\"").append(title)
                .append("\"></head><body><h1>").append(title).append("</h1>");
        for (String l : links) html.append(l);
        return new Object[]{"text/html; charset=utf-8", html.append("</body></html>").toString()};
    }

    /** The package of the newest version: its name and version, then filler to a few blocks. */
    static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("HXD-APK " + VERSION + "\n").getBytes(StandardCharsets.UTF_8);
        out.write(head, 0, head.length);
        for (int i = 0; out.size() < 40000; i++) out.write(i);
        return out.toByteArray();
    }
}
