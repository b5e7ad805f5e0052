/*
 * Backend stand-in (see Backend): the other version's scan-to-pay and be-scanned flows.
 * Merchants' codes, the users' 6-digit pay passwords, vouchers and past orders come from the
 * "pay" key of seed.json; trades, payment codes and orders are kept in memory. The pay requests
 * carry trade_password (AES, Base64) and hx_sign (MD5 over the sorted, URL-encoded fields and the
 * shared sign key), both checked here.
 */
package com.obrolio.hxd.server;

import com.obrolio.hxd.server.Backend.Call;
import com.obrolio.hxd.server.Backend.Refused;
import com.obrolio.hxd.server.Backend.User;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayRoutes {

    /** The key the client signs with (Constants.hx_sign, empty) and the one it encrypts passwords with (Encrypt). */
    static final String SIGN_KEY = "", AES_KEY = "YOUR_PAY_AES_KEY";
    static final int REFUSED = 5001, NO_MONEY = 5003, BAD_CODE = 5004, BAD_PASSWORD = 5005, PASSIVE_BAD_PASSWORD = 12004;
    private static final String[] STATES = {"支付失败", "处理中", "支付成功", "已退款"};

    static class Merchant {
        String code, id, name;
        long price;
        Long expires_in_minutes;
    }

    static class Voucher {
        String user, type;
        long amount, min;
        boolean used;
    }

    public static class Order {
        public String user, order_sn, payee, time, state_code, comment = "";
        public long amount;
    }

    static class PaySeed {
        Map<String, String> payPasswords = new HashMap<>();
        List<Merchant> merchants = new ArrayList<>();
        List<Voucher> vouchers = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static class SeedFile {
        PaySeed pay = new PaySeed();
    }

    /** A code the user scanned: what initiative priced and pay then checks. */
    static class Trade {
        String trade_no, userName;
        Merchant merchant;
        long price, offerPrice;
        Voucher voucher;
        boolean paid;
    }

    /** The user's payment code, and what a merchant's scanner asked of it. */
    static class PayCode {
        String qrNo, userName, merName;
        long txnAmt;
        boolean paid;
    }

    private final Backend b;
    private final PaySeed seed;
    private final Map<String, Trade> trades = new HashMap<>();
    private final Map<String, PayCode> codes = new LinkedHashMap<>();
    private final Map<String, PayCode> pending = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();

    private PayRoutes(Backend b) {
        this.b = b;
        seed = Backend.readSeed(SeedFile.class).pay;
        for (Order o : seed.orders) {
            o.order_sn = "P" + b.nextId();
            o.time = Backend.time(b.startedAt - 3600000L * (seed.orders.size() - orders.size()));
            orders.add(0, o);
        }
    }

    /** The pay state of a backend (the tests play the merchant's scanner through it). */
    public static PayRoutes of(Backend b) {
        return b.pay;
    }

    static void register(final Backend b) {
        PayRoutes p = b.pay = new PayRoutes(b);
        b.variantRoute("/qrpay/parse", p::parse);
        b.variantRoute("/qrpay/initiative", p::initiative);
        b.variantRoute("/qrpay/pay", p::pay);
        b.variantRoute("/qrpay/code", p::code);
        b.variantRoute("/qrpay/code/notify", p::notifyState);
        b.variantRoute("/qrpay/passive/pay", p::passivePay);
        b.variantRoute("/qrpay/orders", p::orderPage);
        b.rawRoute("/h5/qrpay/help", c -> new Object[]{"text/html; charset=utf-8",
                "<html><head><title>付款帮助</title></head><body><p>扫一扫：扫描商户收款码付款。</p>"
                        + "<p>付款码：向商户出示付款码，由商户扫描收款。</p></body></html>"});
    }

    /** A merchant's scanner reads the payment code the user shows (now, or the next one shown) and asks for txnAmt cents. */
    public void scanned(String userName, String merName, long txnAmt) {
        synchronized (b) {
            PayCode c = codes.get(currentCode(userName));
            if (c == null) c = pending.computeIfAbsent(userName, u -> new PayCode());
            c.merName = merName;
            c.txnAmt = txnAmt;
        }
    }

    /** The user's current payment code (null before the app asked for one). */
    public String currentCode(String userName) {
        synchronized (b) {
            String last = null;
            for (PayCode c : codes.values()) if (c.userName.equals(userName)) last = c.qrNo;
            return last;
        }
    }

    private Object parse(Call c) throws Refused {
        User u = b.user(c);
        Merchant m = null;
        for (Merchant each : seed.merchants) if (each.code.equals(c.get("secret"))) m = each;
        long now = System.currentTimeMillis();
        Long deadline = m == null || m.expires_in_minutes == null ? null : b.startedAt + m.expires_in_minutes * 60000L;
        if (m == null || deadline != null && deadline < now) throw new Refused(BAD_CODE, "二维码无效或已过期");
        Trade t = new Trade();
        t.trade_no = "T" + b.nextId();
        t.userName = u.userName;
        t.merchant = m;
        trades.put(t.trade_no, t);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("payee", m.name);
        d.put("payee_info", m.id);
        d.put("deadline", deadline == null ? "0" : String.valueOf(deadline));
        d.put("price", (double) m.price);
        d.put("trade_no", t.trade_no);
        return d;
    }

    private Trade trade(Call c, User u) throws Refused {
        Trade t = trades.get(c.get("trade_no"));
        if (t == null || t.paid || !t.userName.equals(u.userName) || !t.merchant.id.equals(c.get("payee_info"))) {
            throw new Refused(BAD_CODE, "二维码无效或已过期");
        }
        return t;
    }

    private Object initiative(Call c) throws Refused {
        User u = b.user(c);
        Trade t = trade(c, u);
        long price = cents(c.get("price"));
        if (price <= 0) throw new Refused(REFUSED, "请输入正确的金额");
        if (t.merchant.price != 0 && price != t.merchant.price) throw new Refused(REFUSED, "付款金额有误");
        t.price = price;
        t.voucher = voucher(u, price);
        t.offerPrice = price - (t.voucher == null ? 0 : t.voucher.amount);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("price", String.valueOf(price));
        d.put("offer_price", String.valueOf(t.offerPrice));
        d.put("desc", "输入金额:" + yuan(price) + "元\r\n优惠券:" + (t.voucher == null ? "无" : "1个") + "\r\n实际支付:" + yuan(t.offerPrice) + "元");
        d.put("type", t.voucher == null ? "" : t.voucher.type);
        d.put("candy", t.voucher == null ? "" : String.valueOf(t.voucher.amount));
        d.put("original_price", String.valueOf(price));
        return d;
    }

    private Object pay(Call c) throws Refused {
        String[] signed = {"comment", "dev", "os", "price", "trade_no", "payee_info", "trade_password", "original_price", "candy", "token"};
        TreeMap<String, String> fields = new TreeMap<>();
        for (String name : signed) fields.put(name, c.get(name));
        fields.put("hx_signkey", SIGN_KEY);
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        checkSign(c, s.substring(0, s.length() - 1));
        User u = b.user(c);
        Trade t = trade(c, u);
        if (t.offerPrice == 0 || cents(c.get("price")) != t.offerPrice || cents(c.get("original_price")) != t.price) {
            throw new Refused(REFUSED, "付款金额有误");
        }
        if (!password(c).equals(seed.payPasswords.get(u.userName))) {
            order(u, t.merchant.name, t.offerPrice, "-1").comment = c.get("comment");
            throw new Refused(BAD_PASSWORD, "支付密码错误");
        }
        if (u.balance * 100 < t.offerPrice) throw new Refused(NO_MONEY, "余额不足");
        u.balance -= t.offerPrice / 100.0;
        t.paid = true;
        if (t.voucher != null) t.voucher.used = true;
        order(u, t.merchant.name, t.offerPrice, "1").comment = c.get("comment");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", t.merchant.name);
        d.put("price", (double) t.offerPrice);
        d.put("coupon_price", String.valueOf(t.voucher == null ? 0 : t.voucher.amount));
        d.put("voucher", t.voucher == null ? "" : t.voucher.type);
        d.put("is_complete", 1);
        d.put("is_success", 1);
        d.put("errorinfo", "");
        return d;
    }

    private Object code(Call c) throws Refused {
        User u = b.user(c);
        codes.values().removeIf(old -> old.userName.equals(u.userName) && old.merName == null);
        PayCode code = pending.containsKey(u.userName) ? pending.remove(u.userName) : new PayCode();
        code.qrNo = String.format("62%017d", b.nextId());
        code.userName = u.userName;
        codes.put(code.qrNo, code);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("qrNo", code.qrNo);
        d.put("qrValidTime", "60");
        return d;
    }

    private PayCode payCode(Call c, User u) throws Refused {
        PayCode code = codes.get(c.get("qrNo"));
        if (code == null || code.paid || !code.userName.equals(u.userName)) throw new Refused(BAD_CODE, "付款码已失效，请刷新");
        return code;
    }

    /** Not scanned yet: no pay data (the client keeps polling). */
    private Object notifyState(Call c) throws Refused {
        PayCode code = payCode(c, b.user(c));
        if (code.merName == null) return "";
        Map<String, Object> addn = new LinkedHashMap<>();
        addn.put("merName", code.merName);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("qrNo", code.qrNo);
        d.put("txnAmt", String.valueOf(code.txnAmt));
        d.put("transAddnInfo", addn);
        return d;
    }

    private Object passivePay(Call c) throws Refused {
        checkSign(c, "dev=" + c.get("dev") + "&os=" + c.get("os") + "&qrNo=" + c.get("qrNo") + "&trade_password=" + c.get("trade_password")
                + "&txnAmt=" + c.get("txnAmt") + "&hx_signkey=" + SIGN_KEY);
        User u = b.user(c);
        PayCode code = payCode(c, u);
        if (code.merName == null || cents(c.get("txnAmt")) != code.txnAmt) throw new Refused(REFUSED, "付款金额有误");
        if (!password(c).equals(seed.payPasswords.get(u.userName))) throw new Refused(PASSIVE_BAD_PASSWORD, "支付密码错误，请重新输入");
        Voucher voucher = voucher(u, code.txnAmt);
        long paid = code.txnAmt - (voucher == null ? 0 : voucher.amount);
        if (u.balance * 100 < paid) {
            order(u, code.merName, paid, "-1");
            throw new Refused(NO_MONEY, "余额不足");
        }
        u.balance -= paid / 100.0;
        code.paid = true;
        if (voucher != null) voucher.used = true;
        order(u, code.merName, paid, "1");
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("offstAmt", voucher == null ? null : String.valueOf(voucher.amount));
        coupon.put("type", voucher == null ? null : voucher.type);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("txtAmt", String.valueOf(paid));
        d.put("memName", code.merName);
        d.put("couponInfo", coupon);
        return d;
    }

    private Object orderPage(Call c) throws Refused {
        User u = b.user(c);
        int page = Integer.parseInt(Backend.need(c, "page")), length = Integer.parseInt(Backend.need(c, "length"));
        List<Object> list = new ArrayList<>();
        int index = 0;
        for (Order o : orders) {
            if (!o.user.equals(u.userName) || index++ < (page - 1) * length || list.size() >= length) continue;
            List<Object> maps = new ArrayList<>();
            maps.add(pair("收款方", o.payee));
            maps.add(pair("金额", "¥" + yuan(o.amount)));
            maps.add(pair("时间", o.time));
            if (o.comment != null && !o.comment.isEmpty()) maps.add(pair("备注", o.comment));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("order_sn", o.order_sn);
            d.put("state", STATES[Integer.parseInt(o.state_code) + 1]);
            d.put("state_code", o.state_code);
            d.put("maps", maps);
            list.add(d);
        }
        return list;
    }

    /** The user's first unused voucher that the price reaches, or null. */
    private Voucher voucher(User u, long price) {
        for (Voucher v : seed.vouchers) if (!v.used && v.user.equals(u.userName) && price >= v.min) return v;
        return null;
    }

    private Order order(User u, String payee, long amount, String stateCode) {
        Order o = new Order();
        o.user = u.userName;
        o.order_sn = "P" + b.nextId();
        o.payee = payee;
        o.amount = amount;
        o.time = Backend.time(System.currentTimeMillis());
        o.state_code = stateCode;
        orders.add(0, o);
        return o;
    }

    private static Map<String, Object> pair(String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }

    private static void checkSign(Call c, String plain) throws Refused {
        String encoded = URLEncoder.encode(plain, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        if (!HomeRoutes.md5(encoded).equals(c.get("hx_sign"))) throw new Refused(REFUSED, "签名错误");
    }

    /** The pay password the client encrypted. */
    private static String password(Call c) throws Refused {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(Backend.need(c, "trade_password"))), StandardCharsets.UTF_8);
        } catch (Refused r) {
            throw r;
        } catch (Exception e) {
            throw new Refused(REFUSED, "支付密码错误");
        }
    }

    /** An amount in cents as the client sends it ("9900" or "9900.0"). */
    private static long cents(String value) throws Refused {
        try {
            return new BigDecimal(value).longValueExact();
        } catch (RuntimeException e) {
            throw new Refused(REFUSED, "请输入正确的金额");
        }
    }

    private static String yuan(long cents) {
        return Backend.money(cents / 100.0);
    }
}
