// Part of the stand-in for the app's backend (which can't be had here): accounts and sessions
// (guest, e-mail and third-party logins, captcha, e-mail codes, passwords, profile) and the
// static config the app asks for (params, version, languages, partners).
package stubserver;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class AccountApi extends Api {
    private static final String Z = "app_zidian/api/";

    AccountApi(Store st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> m) {
        m.put(Z + "tourist_login", this::touristLogin);
        m.put(Z + "login", this::login);
        m.put(Z + "third_login", this::thirdLogin);
        m.put(Z + "login_out", this::logout);
        m.put(Z + "delete", this::delete);
        m.put(Z + "register", this::register);
        m.put(Z + "captchaImage/register", this::captcha);
        m.put(Z + "get_mail_code", this::mailCode);
        m.put(Z + "submit_user_pwd", this::resetPassword);
        m.put(Z + "edit_pwd", this::editPassword);
        m.put(Z + "user_info", r -> Req.ok(baseInfo(null, user(r), r)));
        m.put(Z + "edit_user_info", this::editUser);
        m.put(Z + "app_version", r -> Req.ok(paramInfo(r)));
        m.put(Z + "get_param", r -> Req.ok(paramInfo(r)));
        m.put(Z + "get_language", this::languages);
        m.put(Z + "get_party_list", this::parties);
    }

    private JsonObject touristLogin(Req r) {
        String device = r.s("userMark");
        if (device.isEmpty()) throw fail(400, "Missing device id (userMark)");
        Store.User u = st.tourist(device);
        return Req.ok(baseInfo(st.issueToken(u, device), u, r));
    }

    private JsonObject login(Req r) {
        Store.User u = st.byEmail(r.s("userEmail"));
        String given = r.s("userPassword");
        if (u == null || given.isEmpty() || !given.equalsIgnoreCase(u.pwHash))
            throw fail(400, tr(r, "Wrong e-mail or password", "邮箱或密码错误"));
        return Req.ok(baseInfo(st.issueToken(u, r.s("userMark")), u, r));
    }

    /**
     * The app sends no token from the provider, only its user id, so the account is keyed by
     * (provider, id) alone and never merged into an e-mail account (that would hand the account
     * to anyone who knows the address).
     */
    private JsonObject thirdLogin(Req r) {
        String type = r.s("loginType").toUpperCase(), id = r.s("uniquelyId");
        if (!List.of("FACKBOOK", "FACEBOOK", "TWITTER", "GOOGLE").contains(type) || id.isEmpty())
            throw fail(400, "Unknown sign-in provider");
        String key = type.replace("FACKBOOK", "FACEBOOK") + ":" + id;
        Store.User u = null;
        for (Store.User x : st.users.values()) if (key.equals(x.thirdKey)) u = x;
        if (u == null) {
            u = st.newUser(true);
            u.thirdKey = key;
            u.source = type;
            u.email = r.s("userEmail");
            u.nick = r.s("userNick").isEmpty() ? "User " + u.id : r.s("userNick");
            if (r.s("userPhoto").startsWith("http")) u.photo = r.s("userPhoto");
        }
        return Req.ok(baseInfo(st.issueToken(u, r.s("userMark")), u, r));
    }

    private JsonObject logout(Req r) {
        user(r);
        st.sessions.remove(r.s("appToken"));
        return Req.okMsg(tr(r, "Logged out", "已退出登录"), J.o());
    }

    private JsonObject delete(Req r) {
        st.delete(user(r));
        return Req.okMsg(tr(r, "Account deleted", "账号已注销"), J.o());
    }

    private JsonObject register(Req r) {
        String email = r.s("userEmail"), pw = r.s("userPassword"), invite = r.s("userInviteCode");
        if (!st.useCaptcha(r.s("captchaUuid"), r.s("captchaCode")))
            throw fail(400, tr(r, "Wrong picture code, please try a new one", "图形验证码错误"));
        if (!isEmail(email)) throw fail(400, tr(r, "Please enter a valid e-mail address", "邮箱格式不正确"));
        if (pw.length() < 6) throw fail(400, tr(r, "The password needs at least 6 characters", "密码至少6位"));
        if (!pw.equals(r.s("userPasswordconfirm")))
            throw fail(400, tr(r, "The passwords do not match", "两次密码不一致"));
        if (st.byEmail(email) != null) throw fail(409, tr(r, "This e-mail is already registered", "该邮箱已注册"));
        Store.User inviter = invite.isEmpty() ? null : st.byInviteCode(invite);
        if (!invite.isEmpty() && inviter == null)
            throw fail(400, tr(r, "Unknown invitation code", "邀请码不存在"));
        Store.User u = st.newUser(true);
        u.email = email;
        u.pwHash = Store.hash(pw);
        u.nick = r.s("userNick").isEmpty() ? email.substring(0, email.indexOf('@')) : r.s("userNick");
        u.language = r.s("languageId");
        if (inviter != null) u.inviterId = inviter.id;
        return Req.okMsg(tr(r, "Registered, please log in", "注册成功，请登录"), null);
    }

    private JsonObject captcha(Req r) throws Exception {
        String[] c = st.newCaptcha(r.s("userMark"));
        JsonObject o = Req.ok(null);
        o.addProperty("uuid", c[0]);
        o.addProperty("img", Base64.getEncoder().encodeToString(Media.captcha(c[1])));
        return o;
    }

    private JsonObject mailCode(Req r) {
        String email = r.s("userEmail");
        if (!isEmail(email)) throw fail(400, tr(r, "Please enter a valid e-mail address", "邮箱格式不正确"));
        String code = st.newMailCode(email);
        st.mail(email, "Your verification code",
                "Your verification code is " + code + ". It is valid for 10 minutes.\n您的验证码是 " + code + "，10分钟内有效。");
        return Req.okMsg(tr(r, "The code has been sent to " + email, "验证码已发送至 " + email), J.o());
    }

    private JsonObject resetPassword(Req r) {
        String email = r.s("userEmail"), pw = r.s("newPwdOne");
        if (pw.length() < 6) throw fail(400, tr(r, "The password needs at least 6 characters", "密码至少6位"));
        if (!pw.equals(r.s("newPwdTwo"))) throw fail(400, tr(r, "The passwords do not match", "两次密码不一致"));
        Store.User u = st.byEmail(email);
        if (u == null) throw fail(404, tr(r, "No account uses this e-mail", "该邮箱未注册"));
        if (!st.useMailCode(email, r.s("emailCode")))
            throw fail(400, tr(r, "Wrong or expired code", "验证码错误或已过期"));
        u.pwHash = Store.hash(pw);
        st.revokeAll(u, null);
        return Req.okMsg(tr(r, "Password changed, please log in", "密码已重置，请登录"), J.o());
    }

    private JsonObject editPassword(Req r) {
        Store.User u = account(r);
        String pw = r.s("newPwdOne");
        if (!Store.hash(r.s("oldPwd")).equals(u.pwHash))
            throw fail(400, tr(r, "The old password is wrong", "原密码错误"));
        if (pw.length() < 6) throw fail(400, tr(r, "The password needs at least 6 characters", "密码至少6位"));
        if (!pw.equals(r.s("newPwdTwo"))) throw fail(400, tr(r, "The passwords do not match", "两次密码不一致"));
        u.pwHash = Store.hash(pw);
        st.revokeAll(u, r.s("appToken"));
        return Req.okMsg(tr(r, "Password changed", "密码已修改"), J.o());
    }

    private JsonObject editUser(Req r) throws Exception {
        Store.User u = user(r);
        String type = r.s("dataType"), v = r.s("dataStr");
        switch (type) {
            case "NICK":
                if (v.isEmpty() || v.length() > 30) throw fail(400, tr(r, "Please enter 1 to 30 characters", "昵称需为1到30个字符"));
                u.nick = v;
                break;
            case "LANGUAGE":
                boolean known = false;
                for (Seed.Language l : seed.languages) known |= l.languageId.equals(v);
                if (!known) throw fail(400, "Unknown language");
                u.language = v;
                break;
            case "PHOTO":
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(v.substring(v.indexOf(',') + 1));
                } catch (IllegalArgumentException e) {
                    img = new byte[0];
                }
                if (img.length == 0 || ImageIO.read(new ByteArrayInputStream(img)) == null)
                    throw fail(400, tr(r, "That is not a picture", "图片无效"));
                boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
                String name = "upload/avatar-" + u.id + "-" + st.seq() + (png ? ".png" : ".jpg");
                st.files.put(name, new Object[]{png ? "image/png" : "image/jpeg", img});
                u.photo = "/files/" + name;
                break;
            default:
                throw fail(400, "Unknown dataType " + type);
        }
        return Req.okMsg(tr(r, "Saved", "修改成功"), baseInfo(null, u, r));
    }

    /** ParamInfoModel: the pages this server serves, the cash-out minimum and the newest app version. */
    private JsonObject paramInfo(Req r) {
        JsonObject v = seed.version;
        return J.o("privacyPolicy", r.url("/pages/privacy.html"), "helpCenter", r.url("/pages/help.html"),
                "aboutUs", r.url("/pages/about.html"), "renewalAgreement", r.url("/pages/terms.html"),
                "invitationRegister", r.url("/pages/invite.html"),
                "minWithdrawAmount", J.s(seed.params, "minWithdrawAmount"),
                "versionId", J.s(v, "versionId"), "versionCode", J.s(v, "versionCode"), "versionState", J.s(v, "versionState"),
                "versionUrl", r.url("/pages/" + J.s(v, "page") + ".html"),
                // forced (1) for an installed version older than the oldest one still supported
                "versionAttitude", older(r.s("appVersion"), J.s(v, "minVersionCode")) ? 1 : J.i(v, "versionAttitude", 0),
                "versionContent", J.s(v.getAsJsonObject("content"), lang(r)), "versionType", J.s(v, "versionType"),
                "versionAppType", J.s(v, "versionAppType"));
    }

    /** True if version a ("1.2.10") is below b, compared part by part as numbers; an empty a is not. */
    static boolean older(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private JsonObject languages(Req r) {
        return Req.ok(map(seed.languages, l -> J.o("languageId", l.languageId, "languageName", l.languageName,
                "languageNameLocal", l.languageNameLocal)));
    }

    private JsonObject parties(Req r) {
        return Req.ok(J.o("dataList", map(seed.parties, p -> J.o("partyName", p.name, "partyLogoCn", r.url(p.logo),
                "partyUrl", r.url("/pages/" + p.page + ".html")))));
    }
}
