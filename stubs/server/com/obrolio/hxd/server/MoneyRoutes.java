/*
 * Backend stand-in (see Backend): capital, notices, platform data, rankings, 秒投 records and the alarm's bids.
 * Its seed lives in seed.json under its own keys: notices, repayments, platform, funds, and
 * investRecords / fundRecords / secondRecords, which join the core lists at start.
 */
package com.obrolio.hxd.server;

import com.obrolio.hxd.server.Backend.Bid;
import com.obrolio.hxd.server.Backend.Investment;
import com.obrolio.hxd.server.Backend.Ledger;
import com.obrolio.hxd.server.Backend.Refused;
import com.obrolio.hxd.server.Backend.Second;
import com.obrolio.hxd.server.Backend.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads its seed once at registration and appends the seeded investments, ledger entries and 秒投
 * records to the Backend's lists, with their times counted back from the Backend's start. It also
 * expands each repayment plan into installments every_days apart, and the routes then compute
 * funds, records, rankings and platform figures from these lists on each call. An installment
 * counts as unpaid until its repaid time has passed. That places it in the upcoming, up to ten
 * days overdue or over ten days overdue list that overdue builds, while a past repaid time after
 * the due time places it in the repaid-late list. An unknown list name gives null, which the route
 * refuses. limit keeps the first n rows, and newest first sorts a user's records by submit time,
 * newest first.
 */
class MoneyRoutes {

    static final long DAY = 24 * 60 * 60 * 1000L;

    static class Notice {
        String ArticleID, CategoryID, PlaceID, CommendTitle, Summary, ThumbPath, AddTime, Body;
    }

    /** A borrower's installments: count of them, every_days apart from first_due_days (from the start). */
    static class Plan {
        String bid_id, loginName, total_amount;
        int first_due_days, every_days = 1, count = 1;
        /** Paid installments were repaid this many days after their due day; null = unpaid. */
        Integer paid_late_days;
    }

    static class SeedInvest {
        String userName, bidId;
        double money, days_ago;
    }

    static class SeedLedger {
        String userName, io, money_op;
        double money_amount, days_ago;
    }

    static class SeedSecond {
        String userName;
        int type;
        double days_ago;
        /** A used privilege: the bid it invested in, the money and when. */
        String used_bid;
        double used_money, used_days_ago;
    }

    static class Funds {
        String account_freeze_cash = "0.00", oldcollection = "0.00";
    }

    static class MoneySeed {
        List<Notice> notices = new ArrayList<>();
        List<Plan> repayments = new ArrayList<>();
        Map<String, String> platform = new LinkedHashMap<>();
        Map<String, Funds> funds = new LinkedHashMap<>();
        List<SeedInvest> investRecords = new ArrayList<>();
        List<SeedLedger> fundRecords = new ArrayList<>();
        List<SeedSecond> secondRecords = new ArrayList<>();
    }

    /** One installment of the repayment schedule. */
    static class Installment {
        String bid_id, loginName, total_amount;
        long due, repaid;
    }

    static void register(final Backend b) {
        final MoneySeed seed = Backend.readSeed(MoneySeed.class);
        for (SeedInvest s : seed.investRecords) {
            Investment i = new Investment();
            i.userName = s.userName;
            i.bidId = s.bidId;
            i.money = s.money;
            i.ts_submit = ago(b, s.days_ago);
            b.investments.add(i);
        }
        for (SeedLedger s : seed.fundRecords) {
            Ledger l = new Ledger();
            l.userName = s.userName;
            l.io = s.io;
            l.money_op = s.money_op;
            l.money_amount = s.money_amount;
            l.ts_submit = ago(b, s.days_ago);
            b.ledger.add(l);
        }
        for (SeedSecond s : seed.secondRecords) {
            Second r = AccountRoutes.grant(b, s.userName, s.type);
            r.created_at = ago(b, s.days_ago);
            if (s.used_bid != null) {
                r.isuse = 1;
                r.bid = Integer.parseInt(s.used_bid);
                r.money = s.used_money;
                r.okMoney = s.used_money;
                r.updated_at = ago(b, s.used_days_ago);
                for (Bid bid : b.bids) if (bid.bid_id.equals(s.used_bid)) r.bname = bid.bid_name;
            }
        }
        final List<Installment> schedule = new ArrayList<>();
        for (Plan p : seed.repayments) {
            for (int k = 0; k < p.count; k++) {
                Installment i = new Installment();
                i.bid_id = p.bid_id;
                i.loginName = p.loginName;
                i.total_amount = p.total_amount;
                i.due = b.startedAt + (p.first_due_days + (long) k * p.every_days) * DAY;
                i.repaid = p.paid_late_days == null ? 0 : i.due + p.paid_late_days * DAY;
                schedule.add(i);
            }
        }

        b.route("/users/funds", c -> {
            User u = b.user(c);
            double freezeInvest = 0, principal = 0, interest = 0;
            for (Investment i : b.investments) {
                if (!i.userName.equals(u.userName)) continue;
                Bid bid = b.bid(i.bidId);
                if (bid.state == 4 || bid.state == 7 || bid.state == 8) freezeInvest += i.money;
                if (bid.state == 10) {
                    principal += i.money;
                    interest += HomeRoutes.interest(bid, i.money);
                }
            }
            Funds f = seed.funds.containsKey(u.userName) ? seed.funds.get(u.userName) : new Funds();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("account_total", Backend.money(u.balance + freezeInvest + Double.parseDouble(f.account_freeze_cash)));
            d.put("account_can_use", Backend.money(u.balance));
            d.put("account_freeze_invest", Backend.money(freezeInvest));
            d.put("account_freeze_cash", f.account_freeze_cash);
            d.put("income_principal_sum", Backend.money(principal));
            d.put("income_interest_sum", Backend.money(interest));
            d.put("oldcollection", f.oldcollection);
            return d;
        });

        b.route("/users/funds-list", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Ledger l : newest(b.ledger, b.user(c), c)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("io", l.io);
                r.put("money_op", l.money_op);
                r.put("money_amount", Backend.money(l.money_amount));
                r.put("ts_submit", l.ts_submit);
                rows.add(r);
            }
            return rows;
        });

        b.route("/users/my-invest-records", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Investment i : newest(b.investments, b.user(c), c)) {
                Bid bid = b.bid(i.bidId);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("bid_name", bid.bid_name);
                r.put("bid_borrower_id", bid.bid_id);
                r.put("ts_submit", i.ts_submit);
                r.put("invest_money", Backend.money(i.money));
                r.put("exchange_money", Backend.money(i.money));
                r.put("expect_interest", Backend.money(HomeRoutes.interest(bid, i.money)));
                r.put("expect_reward", Backend.money(i.money * Double.parseDouble(bid.bid_rewards)));
                r.put("invest_style", "0");
                r.put("state", String.valueOf(bid.state));
                rows.add(r);
            }
            return rows;
        });

        b.route("/users/seconds", c -> {
            User u = b.user(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Second s : b.seconds) {
                if (!s.userName.equals(u.userName)) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", s.id);
                r.put("userID", u.id);
                r.put("userName", s.userName);
                r.put("bid", s.bid);
                r.put("money", s.isuse == 1 ? Backend.money(s.money) : "");
                r.put("bname", s.bname);
                r.put("okMoney", s.isuse == 1 ? Backend.money(s.okMoney) : "");
                r.put("type", s.type);
                r.put("isuse", s.isuse);
                r.put("created_at", s.created_at);
                r.put("updated_at", s.updated_at);
                rows.add(r);
            }
            return rows;
        });

        b.route("/computes/instant-financial", c -> {
            String today = Backend.time(System.currentTimeMillis()).substring(0, 10);
            double bidMoney = 0, todaySum = 0, allSum = 0, profit = 0, income = 0;
            int todayCount = 0;
            Set<String> investors = new HashSet<>();
            for (Bid bid : b.bids) {
                if (bid.bid_effect_real_ts.startsWith(today)) bidMoney += Double.parseDouble(bid.bid_money);
            }
            for (Investment i : b.investments) {
                allSum += i.money;
                profit += HomeRoutes.interest(b.bid(i.bidId), i.money);
                if (i.ts_submit.startsWith(today)) {
                    todaySum += i.money;
                    todayCount++;
                    investors.add(i.userName);
                }
            }
            for (Installment i : schedule) {
                if (i.repaid != 0 && i.repaid <= System.currentTimeMillis()) income += Double.parseDouble(i.total_amount);
            }
            Map<String, Object> todayPart = new LinkedHashMap<>();
            todayPart.put("bid_money_sum", Backend.money(bidMoney));
            todayPart.put("user_invest_count", String.valueOf(investors.size()));
            todayPart.put("exchange_money_count", String.valueOf(todayCount));
            todayPart.put("exchange_money_sum", Backend.money(todaySum));
            Map<String, Object> platform = new LinkedHashMap<>();
            platform.put("income_money_sum", Backend.money(income));
            platform.put("exchange_money_sum", Backend.money(allSum));
            platform.put("account_guarantee_sum", seed.platform.getOrDefault("account_guarantee_sum", "0.00"));
            platform.put("user_invest_profit", Backend.money(profit));
            Map<String, Object> expiration = new LinkedHashMap<>();
            expiration.put("repayplan", String.valueOf(overdue(schedule, "repayplan").size()));
            expiration.put("lesstendays", String.valueOf(overdue(schedule, "lesstendays").size()));
            expiration.put("oventtendays", String.valueOf(overdue(schedule, "overtendays").size()));
            expiration.put("overduerepay", String.valueOf(overdue(schedule, "overduerepay").size()));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("today", todayPart);
            d.put("platform", platform);
            d.put("expiration", expiration);
            return d;
        });

        b.route("/computes/over-due-list", c -> {
            String which = Backend.need(c, "which");
            List<Installment> list = overdue(schedule, which);
            if (list == null) throw new Refused("参数which错误");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Installment i : limit(list, c)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("bid_id", i.bid_id);
                r.put("loginName", i.loginName);
                r.put("status", which.equals("repayplan") ? 1 : which.equals("overduerepay") ? 2 : 3);
                r.put("total_amount", i.total_amount);
                rows.add(r);
            }
            return rows;
        });

        b.route("/computes/ranking", c -> {
            String duration = Backend.need(c, "duration");
            long now = System.currentTimeMillis();
            String today = Backend.time(now).substring(0, 10);
            String weekAgo = Backend.time(now - 7 * DAY);
            if (!duration.equals("day") && !duration.equals("week") && !duration.equals("total")) {
                throw new Refused("参数duration错误");
            }
            Map<String, Double> sums = new LinkedHashMap<>();
            for (Investment i : b.investments) {
                if (duration.equals("day") && !i.ts_submit.startsWith(today)) continue;
                if (duration.equals("week") && i.ts_submit.compareTo(weekAgo) < 0) continue;
                sums.merge(i.userName, i.money, Double::sum);
            }
            List<Map.Entry<String, Double>> sorted = new ArrayList<>(sums.entrySet());
            sorted.sort(Map.Entry.<String, Double>comparingByValue().reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int k = 0; k < sorted.size() && k < 20; k++) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("rank", String.valueOf(k + 1));
                r.put("loginName", sorted.get(k).getKey());
                r.put("exchange_money_sum", Backend.money(sorted.get(k).getValue()));
                rows.add(r);
            }
            return rows;
        });

        b.route("/news/some", c -> {
            List<Notice> sorted = new ArrayList<>(seed.notices);
            sorted.sort(Comparator.comparing((Notice n) -> n.AddTime).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Notice n : limit(sorted, c)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("ArticleID", n.ArticleID);
                r.put("CategoryID", n.CategoryID);
                r.put("PlaceID", n.PlaceID);
                r.put("CommendTitle", n.CommendTitle);
                r.put("Summary", n.Summary);
                r.put("ThumbPath", n.ThumbPath);
                r.put("AddTime", n.AddTime);
                rows.add(r);
            }
            return rows;
        });

        // the notice page NoticeDetailActivity opens: GET /html/news?id=<ArticleID>
        b.rawRoute("/html/news", c -> {
            for (Notice n : seed.notices) {
                if (n.ArticleID.equals(c.get("id"))) {
                    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.CommendTitle
                            + "</title></head><body><h3>" + n.CommendTitle + "</h3><p>" + n.AddTime + "</p>"
                            + n.Body + "</body></html>";
                    return new Object[] {"text/html; charset=utf-8", page};
                }
            }
            throw new Refused("公告不存在");
        });
    }

    /** The installments of one list: which = repayplan, lesstendays, overtendays or overduerepay; null if unknown. */
    static List<Installment> overdue(List<Installment> schedule, String which) {
        long now = System.currentTimeMillis();
        List<Installment> list = new ArrayList<>();
        for (Installment i : schedule) {
            boolean unpaid = i.repaid == 0 || i.repaid > now;
            boolean in;
            switch (which) {
                case "repayplan":
                    in = unpaid && i.due >= now && i.due <= now + 7 * DAY;
                    break;
                case "lesstendays":
                    in = unpaid && i.due < now && i.due >= now - 10 * DAY;
                    break;
                case "overtendays":
                    in = unpaid && i.due < now - 10 * DAY;
                    break;
                case "overduerepay":
                    in = !unpaid && i.repaid > i.due;
                    break;
                default:
                    return null;
            }
            if (in) list.add(i);
        }
        return list;
    }

    /** The user's records, newest first, limited as the call asks. */
    static <T extends Backend.Record> List<T> newest(List<T> all, User u, Backend.Call c) throws Refused {
        List<T> mine = new ArrayList<>();
        for (T r : all) if (r.userName.equals(u.userName)) mine.add(r);
        mine.sort(Comparator.comparing((T r) -> r.ts_submit).reversed());
        return limit(mine, c);
    }

    /** The first n of a list (form field n; missing or 0 = all). */
    static <T> List<T> limit(List<T> list, Backend.Call c) throws Refused {
        int n;
        try {
            n = c.get("n") == null || c.get("n").isEmpty() ? 0 : Integer.parseInt(c.get("n"));
        } catch (NumberFormatException e) {
            throw new Refused("参数n错误");
        }
        return n <= 0 || n >= list.size() ? list : list.subList(0, n);
    }

    static String ago(Backend b, double days) {
        return Backend.time(b.startedAt - (long) (days * DAY));
    }
}
