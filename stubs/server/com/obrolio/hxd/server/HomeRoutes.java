/*
 * Backend stand-in (see Backend): the home screen's bids, investing and 秒投.
 */
package com.obrolio.hxd.server;

import com.obrolio.hxd.server.Backend.Bid;
import com.obrolio.hxd.server.Backend.Investment;
import com.obrolio.hxd.server.Backend.Ledger;
import com.obrolio.hxd.server.Backend.Refused;
import com.obrolio.hxd.server.Backend.Second;
import com.obrolio.hxd.server.Backend.User;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers the home screen's routes on a Backend and answers them from its in-memory bids,
 * investments, ledger and 秒投 privileges. Investing refuses in a fixed order: bid state, phone and
 * real-name checks, trade password, directed-bid password, privilege, minimum, remaining room and
 * balance. Only after all of these pass does it record the investment and a ledger entry, lower
 * the balance and mark any privilege used. A share reward needs a known type, a time within ten
 * minutes and an MD5 sign under either salt. Each sign counts once, through a set shared by every
 * call since registration.
 */
class HomeRoutes {

    /** The salts a share reward's sign may be made with (the client holds two). */
    static final String[] SIGN_SALTS = {"YOUR_SIGN_SALT", "YOUR_SHARE_SIGN_SALT"};
    /** Share types the client sends: 0 weibo, 2 qq, 3 qzone, 4 wechat moments, 5 wechat friend. */
    static final Set<String> SHARE_TYPES = new HashSet<>(List.of("0", "2", "3", "4", "5"));

    static void register(final Backend b) {
        final Set<String> usedSigns = new HashSet<>();
        // The pictures' host, which this stand-in does not serve: a loopback port where nothing
        // listens, so loading a picture fails at once.
        final String pictureHost;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            pictureHost = "127.0.0.1:" + free.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        b.route("/loans/some", c -> {
            b.user(c);
            boolean credit = "1".equals(c.get("hasCredit"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Bid bid : b.bids) {
                b.bid(bid.bid_id);
                if (!credit && "4".equals(bid.bid_type)) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("bid_id", bid.bid_id);
                d.put("bid_name", bid.bid_name);
                d.put("state", bid.state);
                d.put("bid_money", bid.bid_money);
                d.put("bid_complete_money", Backend.money(b.complete(bid)));
                d.put("bid_effect_real_ts", bid.bid_effect_real_ts);
                d.put("bid_end_ts", bid.bid_end_ts);
                list.add(d);
            }
            return list;
        });

        b.route("/loans/one", c -> {
            User u = b.user(c);
            Bid bid = b.bid(Backend.need(c, "bidID"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bid_id", bid.bid_id);
            d.put("bid_name", bid.bid_name);
            d.put("state", bid.state);
            d.put("bid_type", bid.bid_type);
            d.put("bid_duration", bid.bid_duration);
            d.put("bid_money", bid.bid_money);
            d.put("bid_complete_money", Backend.money(b.complete(bid)));
            d.put("bid_rate", bid.bid_rate);
            d.put("bid_rewards", bid.bid_rewards);
            d.put("bid_money_min", bid.bid_money_min);
            d.put("bid_money_max", bid.bid_money_max);
            d.put("moneyCanInvest", canInvest(b, bid, u));
            d.put("investedMoney", Backend.money(b.invested(bid, u)));
            int count = 0;
            for (Investment i : b.investments) if (i.bidId.equals(bid.bid_id)) count++;
            d.put("investCount", String.valueOf(count));
            d.put("bid_effect_real_ts", bid.bid_effect_real_ts);
            d.put("bid_end_ts", bid.bid_end_ts);
            // only whether there is a directed-bid password is told, not the password
            d.put("bid_password", bid.bid_password.isEmpty() ? "" : "1");
            d.put("bid_detail", bid.bid_detail);
            d.put("bid_repayment_detail", bid.bid_repayment_detail);
            for (String k : new String[]{"PassportID", "LoginName", "GenderID", "Birthday", "IsVIP", "creditlevel",
                    "IsVerifiedByProfile", "IsVerifiedByEmail", "IsVerifiedByMobileNumber", "IsVerifiedBySpot",
                    "IsVerifiedByVideo"}) {
                Object v = bid.borrower.get(k);
                d.put(k, v == null ? "" : String.valueOf(v));
            }
            return d;
        });

        b.route("/loans/one-docs", c -> {
            b.user(c);
            Bid bid = b.bid(Backend.need(c, "bidID"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("iscredit", "4".equals(bid.bid_type) ? "1" : "0");
            d.put("bid_effect_expect_ts", bid.bid_effect_real_ts);
            d.put("loanDocData", new ArrayList<>());
            d.put("mortgageStaff", null);
            if (bid.docs != null) {
                // picture addresses are given without a scheme (the client loads them over https)
                String json = Backend.GSON.toJson(bid.docs).replace("{host}", pictureHost);
                d.putAll(Backend.GSON.fromJson(json, Map.class));
            }
            return d;
        });

        b.route("/loans/one-records", c -> {
            b.user(c);
            Bid bid = b.bid(Backend.need(c, "bidID"));
            int n = intOr(c.get("n"), 0), offset = intOr(c.get("startoffset"), 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int k = b.investments.size() - 1; k >= 0; k--) {
                Investment i = b.investments.get(k);
                if (!i.bidId.equals(bid.bid_id)) continue;
                if (offset > 0) {
                    offset--;
                    continue;
                }
                if (n > 0 && list.size() >= n) break;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("ts_submit", i.ts_submit);
                d.put("invest_money", Backend.money(i.money));
                d.put("expect_interest", Backend.money(interest(bid, i.money)));
                d.put("LoginName", i.userName);
                d.put("exchange_money", Backend.money(i.money));
                list.add(d);
            }
            return list;
        });

        b.route("/loans/invest", c -> {
            User u = b.user(c);
            Bid bid = b.bid(Backend.need(c, "bidID"));
            boolean second = "1".equals(c.get("isSecond"));
            double money;
            try {
                money = Double.parseDouble(Backend.need(c, "money").trim());
            } catch (NumberFormatException e) {
                throw new Refused("出借金额格式不正确");
            }
            if (bid.state == 4) throw new Refused("不要急吗，还没开始呢！");
            if (bid.state != 8) throw new Refused("您来晚了，已经满了！");
            if ("0".equals(u.isVerifiedByMobileNumber)) throw new Refused("您还没有完成手机认证");
            if ("0".equals(u.isVerifiedByProfile)) throw new Refused("您还没有完成实名认证");
            if (!tradePasswordOk(u, c.get("tradePassword"))) throw new Refused("密码不正确，请重新输入");
            if (!bid.bid_password.isEmpty()) {
                if (second) throw new Refused("定向标不能秒投");
                if (!bid.bid_password.equals(c.get("coPassword"))) throw new Refused("定向标密码不正确");
            }
            Second privilege = null;
            if (second) {
                for (Second s : b.seconds) {
                    if (s.userName.equals(u.userName) && s.isuse == 0) {
                        privilege = s;
                        break;
                    }
                }
                if (privilege == null) throw new Refused("您没有秒投特权了");
            }
            if (money < Double.parseDouble(bid.bid_money_min)) throw new Refused("亲，出借金额不能少于最低出借额度哦！");
            double can = canInvest(b, bid, u);
            if (can <= 0) throw new Refused("亲，此项目您的额度已满！");
            if (money > can) throw new Refused("亲，出借金额不能大于可出借金额" + Backend.money(can) + "元哦！");
            if (money > u.balance) throw new Refused("亲，您的账户余额不足，请先充值吧！");

            String now = Backend.time(System.currentTimeMillis());
            Investment i = new Investment();
            i.userName = u.userName;
            i.bidId = bid.bid_id;
            i.ts_submit = now;
            i.money = money;
            b.investments.add(i);
            u.balance -= money;
            Ledger l = new Ledger();
            l.userName = u.userName;
            l.io = "1";
            l.money_op = "1";
            l.money_amount = money;
            l.ts_submit = now;
            b.ledger.add(l);
            if (privilege != null) {
                privilege.isuse = 1;
                privilege.bid = Integer.parseInt(bid.bid_id);
                privilege.bname = bid.bid_name;
                privilege.money = money;
                privilege.okMoney = money;
                privilege.updated_at = now;
            }
            b.bid(bid.bid_id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("invest_money", Backend.money(money));
            d.put("exchange_money", Backend.money(money));
            d.put("account_can_use", Backend.money(u.balance));
            return d;
        });

        b.route("/users/is-trade-pwd-ok", c -> tradePasswordOk(b.user(c), c.get("pwd")));

        b.route("/users/secondscount4canuse", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("count", unused(b, b.user(c)));
            return d;
        });

        b.route("/users/second-inc", c -> {
            User u = b.user(c);
            String type = Backend.need(c, "type"), time = Backend.need(c, "time"), sign = Backend.need(c, "sign");
            if (!SHARE_TYPES.contains(type)) throw new Refused("分享类型不正确");
            long at;
            try {
                at = Long.parseLong(time);
            } catch (NumberFormatException e) {
                throw new Refused("时间格式不正确");
            }
            if (Math.abs(System.currentTimeMillis() - at) > 10 * 60 * 1000L) throw new Refused("请求已过期");
            boolean signed = false;
            for (String salt : SIGN_SALTS) signed |= md5(salt + c.get("token") + type + time).equalsIgnoreCase(sign);
            if (!signed) throw new Refused("签名不正确");
            if (!usedSigns.add(sign.toLowerCase(java.util.Locale.ROOT))) throw new Refused("重复的请求");
            AccountRoutes.grant(b, u.userName, Integer.parseInt(type));
            return unused(b, u);
        });

        b.route("/sync/time-diff-value", c -> {
            try {
                long client = new SimpleDateFormat(Backend.TIME).parse(Backend.need(c, "time")).getTime();
                return String.valueOf((System.currentTimeMillis() - client) / 1000);
            } catch (ParseException e) {
                throw new Refused("时间格式不正确");
            }
        });
    }

    /** What this user may still put into the bid: its remainder, within the per-user cap if it has one. */
    static double canInvest(Backend b, Bid bid, User u) {
        double can = Double.parseDouble(bid.bid_money) - b.complete(bid);
        double max = Double.parseDouble(bid.bid_money_max);
        if (max > 0) can = Math.min(can, max - b.invested(bid, u));
        return Math.max(0, can);
    }

    /** The mobile pay password when the user has one, else the trade password. */
    static boolean tradePasswordOk(User u, String pwd) {
        String secret = u.mobilePassword != null ? u.mobilePassword : u.tradePassword;
        return secret != null && secret.equals(pwd);
    }

    static int unused(Backend b, User u) {
        int n = 0;
        for (Second s : b.seconds) if (s.userName.equals(u.userName) && s.isuse == 0) n++;
        return n;
    }

    static double interest(Bid bid, double money) {
        return money * Double.parseDouble(bid.bid_rate) * Double.parseDouble(bid.bid_duration) / 12;
    }

    static int intOr(String s, int or) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return or;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
