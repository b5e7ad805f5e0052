/*
 * Backend stand-in (see Backend): log in, register, and the account's passwords.
 */
package com.obrolio.hxd.server;

import com.obrolio.hxd.server.Backend.Refused;
import com.obrolio.hxd.server.Backend.User;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {

    static void register(final Backend b) {
        b.route("/users/login", c -> {
            User u = b.users.get(c.get("userName") == null ? "" : c.get("userName"));
            if (u == null) throw new Refused("用户不存在");
            if (!u.loginPassword.equals(c.get("password"))) throw new Refused("用户名或密码错误");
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
            u.email = c.get("email");
            u.inviter = inviter;
            b.users.put(name, u);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userID", u.id);
            d.put("userName", u.userName);
            return d;
        });
    }
}
