/*
 * Backend stand-in (see Backend): log in, register, and the account's passwords.
 */
package com.obrolio.hxd.server;

import com.obrolio.hxd.server.Backend.Refused;
import com.obrolio.hxd.server.Backend.User;

import com.obrolio.hxd.server.Backend.Call;
import com.obrolio.hxd.server.Backend.Second;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final Backend b) {
        b.route("/users/login", c -> {
            User u = b.users.get(c.get("userName") == null ? "" : c.get("userName"));
            if (u == null) throw new Refused("用户不存在");
            if (!u.loginPassword.equals(c.get("password"))) throw new Refused("用户名或密码错误");
            if (!u.loggedIn) grant(b, u.userName, 6); // the first login earns a 秒投 privilege
            u.loggedIn = true;
            String token = UUID.randomUUID().toString();
            b.tokens.put(token, u);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("token", token);
            d.put("userName", u.userName);
            d.put("IsVerifiedByProfile", u.isVerifiedByProfile);
            d.put("inviteLink", b.url() + "/html/register?inviter=" + u.userName);
            d.put("avater", u.avatar);
            d.put("hasMobilePassword", u.mobilePassword == null ? "0" : "1");
            d.put("userID", String.valueOf(u.id));
            d.put("account_can_use", Backend.money(u.balance));
            d.put("IsVerifiedByMobileNumber", u.isVerifiedByMobileNumber);
            d.put("genderID", u.genderID);
            return d;
        });
        b.route("/users/register", c -> {
            String name = Backend.need(c, "userName").trim();
            String password = Backend.need(c, "password");
            if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{4,16}")) throw new Refused("用户名为4~16位汉字，字母或数字");
            if (password.length() < 8 || password.length() > 16) throw new Refused("密码为8~16位，字母和数字");
            if (b.users.containsKey(name)) throw new Refused("用户名已存在");
            String inviter = c.get("inviter") == null ? "" : c.get("inviter").trim();
            if (!inviter.isEmpty() && !b.users.containsKey(inviter)) throw new Refused("推荐人不存在");
            User u = new User();
            u.id = b.nextId();
            u.userName = name;
            u.loginPassword = password;
            b.users.put(name, u);
            if (!inviter.isEmpty()) grant(b, inviter, 7); // inviting a friend earns one too
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userID", u.id);
            d.put("userName", u.userName);
            return d;
        });
        b.route("/users/verify-password", c -> {
            User u = b.user(c);
            if (!"LoginPassword".equals(c.get("type"))) throw new Refused("密码类型不正确");
            return u.loginPassword.equals(c.get("pwd"));
        });
        b.route("/usersetpwd/setloginpwd", c -> {
            User u = b.user(c);
            if (!u.loginPassword.equals(c.get("oldpwd"))) throw new Refused("原登录密码错误");
            u.loginPassword = newPassword(c, false);
            return true;
        });
        b.route("/usersetpwd/settradepwd", c -> {
            User u = b.user(c);
            if (u.tradePassword == null) throw new Refused("尚未设置交易密码，请先找回交易密码");
            if (!u.tradePassword.equals(c.get("oldpwd"))) throw new Refused("原交易密码错误");
            u.tradePassword = newPassword(c, false);
            return true;
        });
        b.route("/usersetpwd/setmobilepwd", c -> {
            User u = b.user(c);
            // the first set sends a placeholder as the old password: there is none to check
            if (u.mobilePassword != null && !u.mobilePassword.equals(c.get("oldpwd"))) throw new Refused("原手机支付密码错误");
            u.mobilePassword = newPassword(c, true);
            return true;
        });
        forgot(b, "/forgot", 1);
        forgot(b, "/forgott", 2);
        forgot(b, "/forgotm", 3);
    }

    /** The four steps of a forgot-password flow; family 1 login, 2 trade, 3 mobile pay password. */
    private static void forgot(final Backend b, String prefix, final int family) {
        final Map<String, User> forgotTokens = new HashMap<>();
        final Map<String, User> setTokens = new HashMap<>();
        b.route(prefix + "/get-mobile", c -> {
            User u = b.users.get(Backend.need(c, "userName"));
            if (u == null) throw new Refused("用户不存在");
            if (u.mobile == null || u.mobile.length() < 11) throw new Refused("该用户未绑定手机号");
            String token = UUID.randomUUID().toString();
            forgotTokens.put(token, u);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mobileNumber", u.mobile);
            d.put("forgotToken", token);
            return d;
        });
        b.route(prefix + "/send-code", c -> {
            User u = forgotTokens.get(c.get("forgotToken"));
            if (u == null) throw new Refused("请重新找回密码");
            // no SMS gateway here: the code is kept for the user (Backend.User.smsCode)
            u.smsCode = String.format("%06d", RANDOM.nextInt(1000000));
            return true;
        });
        b.route(prefix + "/verify-code", c -> {
            User u = forgotTokens.get(c.get("forgotToken"));
            if (u == null) throw new Refused("请重新找回密码");
            if (u.smsCode == null) throw new Refused("请先获取验证码");
            if (!u.smsCode.equals(c.get("code"))) throw new Refused("验证码错误");
            String token = UUID.randomUUID().toString();
            setTokens.put(token, u);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("setPasswordToken", token);
            return d;
        });
        b.route(prefix + "/set-password", c -> {
            User u = setTokens.get(c.get("setPasswordToken"));
            if (u == null || u.smsCode == null || !u.smsCode.equals(c.get("code"))) throw new Refused("验证码已失效，请重新找回密码");
            String password = Backend.need(c, "password");
            check(password, family == 3);
            if (family == 1) u.loginPassword = password;
            else if (family == 2) u.tradePassword = password;
            else u.mobilePassword = password;
            u.smsCode = null;
            setTokens.values().removeIf(x -> x == u);
            forgotTokens.values().removeIf(x -> x == u);
            return true;
        });
    }

    private static String newPassword(Call c, boolean mobile) throws Refused {
        String password = Backend.need(c, "newpwd");
        if (!password.equals(c.get("confirmpwd"))) throw new Refused("两次密码不一致");
        check(password, mobile);
        return password;
    }

    private static void check(String password, boolean mobile) throws Refused {
        if (mobile && !password.matches("[0-9]{8}")) throw new Refused("手机支付密码为8位数字");
        if (!mobile && (password.length() < 8 || password.length() > 16)) throw new Refused("密码为8~16位");
    }

    /** A new 秒投 privilege of the given type for the user, got now. */
    static Second grant(Backend b, String userName, int type) {
        Second s = new Second();
        s.id = b.nextId();
        s.userName = userName;
        s.type = type;
        s.created_at = Backend.time(System.currentTimeMillis());
        b.seconds.add(s);
        return s;
    }
}
