// Part of the stand-in for the app's own server (see ServerStandIn).
package standin;

import common.GlobalConfig;
import standin.Data.User;
import standin.ServerStandIn.Req;
import standin.ServerStandIn.Upload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static standin.Data.err;
import static standin.Data.m;
import static standin.Data.map;
import static standin.Data.now;
import static standin.Data.page;
import static standin.ServerStandIn.ERR_ACCOUNT;
import static standin.ServerStandIn.ERR_CAPTCHA;
import static standin.ServerStandIn.ERR_NOT_FOUND;
import static standin.ServerStandIn.ERR_PARAM;
import static standin.ServerStandIn.ERR_STATE;

/** v1/auth/*, the profile (userInfo, update) and v1/common/*, v2/common/*. */
final class AuthRoutes {

    static void register(ServerStandIn s) {
        Data db = s.db;

        // phone -> a 6-digit captcha, valid 5 minutes, printed to stdout.
        s.on("v1/auth/captcha", r -> {
            String phone = phone(r);
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
            db.captchas.put(phone, new String[]{code, String.valueOf(now() + 5 * 60_000L)});
            db.lastCaptcha.put(phone, code);
            System.out.println("captcha for " + phone + ": " + code);
            r.msg = "验证码已发送";
            return null;
        });
        // phone, captcha -> {captchaCertificate} (valid 10 minutes; for resetPassword and closeAccount)
        s.on("v1/auth/checkCaptcha", r -> {
            String phone = phone(r);
            useCaptcha(db, phone, r.need("captcha"));
            String cert = Data.random();
            db.certs.put(cert, new String[]{phone, String.valueOf(now() + 10 * 60_000L)});
            return m("captchaCertificate", cert);
        });
        // grantType signInPassword (password = sha1 hex) | signInCaptcha (captcha), clientId, phone -> {authCode}
        s.on("v1/auth/login", r -> {
            client(r, false);
            String phone = phone(r);
            User u = db.byPhone.get(phone);
            switch (r.str("grantType")) {
                case "signInPassword":
                    if (u == null) throw err(ERR_ACCOUNT, "该手机号未注册");
                    if (u.pwd == null || !u.pwd.equalsIgnoreCase(r.str("password"))) throw err(ERR_ACCOUNT, "手机号或密码错误");
                    break;
                case "signInCaptcha":
                    useCaptcha(db, phone, r.need("captcha"));
                    if (u == null) u = db.createUser(phone);
                    break;
                default:
                    throw err(ERR_PARAM, "不支持的登录方式");
            }
            return m("authCode", db.authCode(u));
        });
        // clientId, clientSecret, authCode -> AccessToken
        s.on("v1/auth/accessToken", r -> {
            client(r, true);
            long[] code = db.authCodes.remove(r.need("authCode"));
            if (code == null || code[1] < now()) throw err(ERR_PARAM, "授权码无效或已过期");
            User u = db.users.get(code[0]);
            if (u == null || u.closed) throw err(ERR_ACCOUNT, "账号不存在");
            return db.issueToken(u.uid);
        });
        // clientId, clientSecret, refreshToken -> a new AccessToken; the old pair stops working
        s.on("v1/auth/refreshToken", r -> {
            client(r, true);
            Data.Token t = db.byRefresh.get(r.need("refreshToken"));
            if (t == null || t.revoked || t.refreshExp < now() || db.users.get(t.uid).closed) {
                throw err(GlobalConfig.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
            }
            t.revoked = true;
            return db.issueToken(t.uid);
        });
        // (no params) revokes the current token
        s.on("v1/auth/revoke", r -> {
            r.me();
            db.byAccess.get(r.token).revoked = true;
            r.msg = "已退出登录";
            return null;
        });
        // phone, captcha, newPwd, confirmPwd (sha1 hex), invitationCode
        s.on("v1/auth/register", r -> {
            String phone = phone(r);
            if (db.byPhone.containsKey(phone)) throw err(ERR_ACCOUNT, "该手机号已注册");
            String pwd = password(r);
            User inviter = r.str("invitationCode").isEmpty() ? null : db.inviter(r.str("invitationCode"));
            if (!r.str("invitationCode").isEmpty() && inviter == null) throw err(ERR_PARAM, "邀请码无效");
            useCaptcha(db, phone, r.need("captcha"));
            User u = db.createUser(phone);
            u.pwd = pwd;
            if (inviter != null) db.addPoints(inviter, 50, "邀请好友奖励");
            r.msg = "注册成功";
            return null;
        });
        // captchaCertificate, newPwd, confirmPwd (sha1 hex)
        s.on("v1/auth/resetPassword", r -> {
            String phone = cert(db, r);
            User u = db.byPhone.get(phone);
            if (u == null) throw err(ERR_ACCOUNT, "该手机号未注册");
            u.pwd = password(r);
            db.certs.remove(r.str("captchaCertificate"));
            r.msg = "密码已重置";
            return null;
        });
        // captchaCertificate (of the signed-in user's phone) -> the account is deleted
        s.on("v1/auth/closeAccount", r -> {
            User u = r.me();
            if (!u.phone.equals(cert(db, r))) throw err(ERR_CAPTCHA, "验证凭证无效");
            db.certs.remove(r.str("captchaCertificate"));
            u.closed = true;
            u.penName = "已注销用户";
            u.portrait = "";
            db.byPhone.remove(u.phone);
            if (!u.unionid.isEmpty()) db.byUnion.remove(u.unionid);
            db.byAccess.values().forEach(t -> t.revoked |= t.uid == u.uid);
            r.msg = "账号已注销";
            return null;
        });
        // unionid, nickname, headimgurl, gender, clientId -> {authCode} or code 2888 when no phone is bound
        s.on("v1/auth/loginOpen", r -> {
            client(r, false);
            User u = db.byUnion.get(r.need("unionid"));
            if (u == null) throw err(GlobalConfig.CODE_BIND_PHONE, "请先绑定手机号");
            return m("authCode", db.authCode(u));
        });
        // phone, captcha, unionid, clientId -> {authCode}; creates the phone's user if needed
        s.on("v1/auth/openBind", r -> {
            client(r, false);
            String phone = phone(r), unionid = r.need("unionid");
            User bound = db.byUnion.get(unionid);
            if (bound != null && !bound.phone.equals(phone)) throw err(ERR_ACCOUNT, "该第三方账号已绑定其他手机号");
            User u = db.byPhone.get(phone);
            if (u != null && !u.unionid.isEmpty() && !u.unionid.equals(unionid)) throw err(ERR_ACCOUNT, "该手机号已绑定其他第三方账号");
            useCaptcha(db, phone, r.need("captcha"));
            if (u == null) u = db.createUser(phone);
            u.unionid = unionid;
            db.byUnion.put(unionid, u);
            return m("authCode", db.authCode(u));
        });

        // ---- profile ----
        s.on("v1/user/userInfo", r -> m("user", db.userView(r.me())));
        // any of portrait, penName, gender, birthday, province, city, signature, interests[], constellation, wasLooking
        s.on("v1/user/update", r -> {
            User u = r.me();
            if (r.has("penName")) {
                String name = r.str("penName");
                if (name.isEmpty() || name.length() > 12) throw err(ERR_PARAM, "笔名需为1到12个字");
                for (User o : db.byPhone.values()) {
                    if (o != u && name.equals(o.penName)) throw err(ERR_STATE, "笔名已被占用");
                }
                u.penName = name;
            }
            if (r.has("gender")) {
                int g = r.num("gender", 0);
                if (g != 0 && g != 1) throw err(ERR_PARAM, "性别参数错误");
                u.gender = g;
            }
            if (r.has("portrait")) u.portrait = r.str("portrait");
            if (r.has("birthday")) u.birthday = r.lng("birthday", 0);
            if (r.has("province")) u.province = r.str("province");
            if (r.has("city")) u.city = r.str("city");
            if (r.has("signature")) u.signature = limit(r.str("signature"), 100, "签名");
            if (r.has("constellation")) u.constellation = r.str("constellation");
            if (r.has("wasLooking")) u.wasLooking = limit(r.str("wasLooking"), 100, "收信宣言");
            if (r.has("interests")) u.interests = r.strs("interests");
            u.updateTime = now();
            r.msg = "保存成功";
            return null;
        });

        // ---- common ----
        s.on("v1/common/faqs", r -> {
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < db.faqs.size(); i++) {
                all.add(m("id", (long) i + 1, "title", db.faqs.get(i)[0], "content", db.faqs.get(i)[1]));
            }
            return m("list", page(all, r));
        });
        // type (0 complaint, else suggestion), content
        s.on("v1/common/feedback", r -> {
            Data.Feedback f = new Data.Feedback();
            f.uid = r.me().uid;
            f.type = r.num("type", 0);
            f.content = limit(r.need("content"), 500, "反馈内容");
            f.time = now();
            db.feedbacks.add(0, f);
            r.msg = "感谢你的反馈";
            return null;
        });
        // pageIndex, pageSize -> {list:[Reply{type, content, replyContent}]} of my feedback
        s.on("v1/common/replyList", r -> {
            long uid = r.me().uid;
            return m("list", page(map(Data.filter(db.feedbacks, f -> f.uid == uid),
                    f -> m("type", f.type, "content", f.content, "replyContent", f.reply)), r));
        });
        // versionNo, channel -> {version}; updateType 0 none, 1 suggested, 2 forced
        s.on("v1/common/updateVersion", r -> {
            int no = r.num("versionNo", 0);
            Map<String, Object> v = m("updateType", no >= db.versionCode ? 0 : no < db.minVersionCode ? 2 : 1,
                    "channel", r.num("channel", 1));
            v.putAll(db.version);
            return m("version", v);
        });
        s.on("v1/common/lookFors", r -> m("list", db.lookFors));
        s.on("v1/common/portraits", r -> m("list", map(db.portraits, p -> m("path", db.url(p[0]), "title", p[1]))));
        s.on("v2/common/talkOuts", r -> {
            List<Object> list = new ArrayList<>();
            db.talkOuts.forEach((k, v) -> list.add(m("category", k, "childs", v)));
            return m("list", list);
        });
        s.on("v1/common/banners", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < db.banners.size(); i++) {
                Object[] b = db.banners.get(i);
                list.add(m("id", (long) i + 1, "type", b[0], "newCover", db.image((String) b[1])));
            }
            return m("list", list);
        });
        // type (0 letter, 1 tree hole, 2 comment), id, commentId, reportType, reportDesc
        s.on("v1/common/report", r -> {
            User u = r.me();
            long id = r.lng("id", 0), commentId = r.lng("commentId", 0);
            boolean found = db.letters.containsKey(id) || db.posts.containsKey(id) || db.users.containsKey(id)
                    || db.posts.values().stream().anyMatch(p -> p.comments.stream().anyMatch(c -> c.id == id || c.id == commentId));
            if (!found) throw err(ERR_NOT_FOUND, "举报的内容不存在");
            db.reports.add(m("uid", u.uid, "type", r.num("type", 0), "id", id, "commentId", commentId,
                    "reportType", r.need("reportType"), "reportDesc", r.str("reportDesc"), "time", now()));
            r.msg = "举报已提交";
            return null;
        });
        // (no params) once a day the share gives 5 points
        s.on("v1/common/share", r -> {
            User u = r.me();
            if (!java.time.LocalDate.now().equals(u.shareDay)) {
                u.shareDay = java.time.LocalDate.now();
                db.addPoints(u, 5, "分享奖励");
            }
            return null;
        });
        // (no params) the app-open report; the token is optional
        s.on("v1/common/appOpen", r -> {
            db.appOpens++;
            return null;
        });
        // multipart file parts (any names) -> {paths:[absolute url]}; files are served by GET files/<name>
        s.on("v1/common/uploadImg", r -> {
            r.me();
            if (r.files.isEmpty()) throw err(ERR_PARAM, "请选择图片");
            List<String> paths = new ArrayList<>();
            for (Upload f : r.files) {
                if (f.data.length == 0 || f.data.length > 10 << 20) throw err(ERR_PARAM, "图片大小需在10MB以内");
                String name = "u" + db.nextId() + ext(f);
                db.files.put(name, new Data.StoredFile(type(f), f.data));
                paths.add(db.url("files/" + name));
            }
            return m("paths", paths);
        });
    }

    static String limit(String v, int max, String what) {
        if (v.length() > max) throw err(ERR_PARAM, what + "不能超过" + max + "个字");
        return v;
    }

    private static String phone(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw err(ERR_PARAM, "手机号格式不正确");
        return phone;
    }

    private static void client(Req r, boolean secret) {
        if (!"YOUR_CLIENT_ID".equals(r.str("clientId")) || secret && !"YOUR_CLIENT_SECRET".equals(r.str("clientSecret"))) {
            throw err(ERR_PARAM, "客户端认证失败");
        }
    }

    private static String password(Req r) {
        String pwd = r.need("newPwd");
        if (!pwd.matches("[0-9a-fA-F]{40}")) throw err(ERR_PARAM, "密码格式错误");
        if (!pwd.equalsIgnoreCase(r.str("confirmPwd"))) throw err(ERR_PARAM, "两次输入的密码不一致");
        return pwd.toLowerCase();
    }

    private static void useCaptcha(Data db, String phone, String captcha) {
        String[] c = db.captchas.get(phone);
        if (c == null || Long.parseLong(c[1]) < now() || !c[0].equals(captcha)) throw err(ERR_CAPTCHA, "验证码错误或已过期");
        db.captchas.remove(phone);
    }

    /** The phone of a valid captchaCertificate. */
    private static String cert(Data db, Req r) {
        String[] c = db.certs.get(r.need("captchaCertificate"));
        if (c == null || Long.parseLong(c[1]) < now()) throw err(ERR_CAPTCHA, "验证已过期，请重新获取验证码");
        return c[0];
    }

    private static String ext(Upload f) {
        int dot = f.name.lastIndexOf('.');
        String e = dot < 0 ? "" : f.name.substring(dot).toLowerCase();
        if (e.matches("\\.[a-z0-9]{1,5}")) return e;
        byte[] d = f.data;
        if (d.length > 3 && (d[0] & 0xFF) == 0x89 && d[1] == 'P') return ".png";
        if (d.length > 3 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) return ".jpg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return ".gif";
        return ".bin";
    }

    private static String type(Upload f) {
        switch (ext(f)) {
            case ".png": return "image/png";
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".gif": return "image/gif";
            case ".webp": return "image/webp";
            default: return f.type;
        }
    }
}
