// Part of the stand-in for the app's backend (which can't be had here): products, orders and
// balances: membership and lesson purchases, points, voice-chat balance, invitations, income and
// withdrawals, and the chat image upload. No payment is ever taken as verified here: an order is
// only granted once StubServer.markOrderPaid (a test hook) says it was paid.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ShopApi extends Api {
    private static final String Z = "app_zidian/api/", D = "app_zidian/api/distribution/";

    ShopApi(Store st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> m) {
        m.put(Z + "member_buy_list", this::memberList);
        m.put(Z + "create_order", this::createOrder);
        m.put(Z + "google_pay_callback", this::googlePay);
        m.put(Z + "score_buy_list", this::scoreList);
        m.put(Z + "user_score_detail", this::scoreDetail);
        m.put(Z + "voice_buy_list", this::voiceList);
        m.put(Z + "recharge_buy_list", this::voiceList);
        m.put(Z + "buy_voice", this::buyVoice);
        m.put(D + "my_invite", r -> Req.ok(baseInfo(null, user(r), r)));
        m.put(D + "invited_users", this::invited);
        m.put(D + "user_income", this::income);
        m.put(D + "user_cash_out", this::cashOut);
        m.put("commonUpload", this::upload);
    }

    // ---- membership and lesson purchases ----
    private JsonObject memberList(Req r) {
        Store.User u = maybeUser(r);
        List<JsonObject> plans = map(seed.plans, p -> J.o("upgradeId", p.upgradeId, "dataType", p.dataType, "upgradeName", L(p.name, r),
                "upgradeUnit", p.unit, "upgradeRemark", L(p.remark, r), "sellPrice", p.sellPrice, "originalPrice", p.originalPrice,
                "directoryName", ""));
        // Lessons for sale: the locked nodes on the way to the asked node, else all of the asked classify.
        Seed.Dir at = seed.dirs.get(r.i("directoryId", 0));
        String cls = r.s("classifyId");
        List<JsonObject> dirs = new ArrayList<>();
        for (Seed.Dir d : seed.dirs.values()) {
            boolean onPath = false;
            for (Seed.Dir x = at; x != null; x = x.parent) onPath |= x == d;
            boolean wanted = at != null ? onPath : cls.isEmpty() || cls.equals(d.classify);
            if (d.paid && wanted && !canView(u, d))
                dirs.add(J.o("upgradeId", 0, "dataType", "DIRECTORY", "upgradeName", L(d.name, r), "upgradeUnit", "",
                        "upgradeRemark", L(d.root.name, r), "directoryId", d.id, "parentId", d.parent == null ? 0 : d.parent.id,
                        "directoryName", L(d.name, r), "sellPrice", d.price, "originalPrice", d.originalPrice));
        }
        return Req.ok(J.o("memberList", plans, "directoryList", dirs));
    }

    private JsonObject createOrder(Req r) {
        Store.User u = account(r);
        String cls = r.s("classify"), type = r.s("orderType"), payWay = r.s("payWay");
        if (!payWay.equals("1") && !payWay.equals("2")) throw fail(400, "Unknown payWay");
        Store.Order o = new Store.Order();
        o.userId = u.id;
        o.classify = cls;
        o.orderType = type.isEmpty() ? "MEMBER" : type;
        o.payWay = payWay;
        o.quantity = 1;
        for (String id : r.s("tradeIds").split(",")) if (!id.trim().isEmpty()) o.tradeIds.add(id.trim());
        if (o.tradeIds.isEmpty()) throw fail(400, "Nothing chosen");
        String one = o.tradeIds.get(0);
        if ("1".equals(cls) && "DIRECTORY".equals(type)) {
            for (String id : o.tradeIds) {
                Seed.Dir d = id.matches("\\d{1,9}") ? seed.dirs.get(Integer.parseInt(id)) : null;
                if (d == null || !d.paid) throw fail(404, "No such lesson for sale");
                if (canView(u, d)) throw fail(400, tr(r, "You can already open " + L(d.name, r), "已可学习该课程"));
                o.amount += d.price;
                o.name = o.name == null ? L(d.name, r) : o.name + ", " + L(d.name, r);
                o.productId = d.productId;
            }
            if (o.tradeIds.size() > 1) {
                o.productId = seed.directoryProduct;
                o.quantity = o.tradeIds.size();
            }
        } else if ("1".equals(cls)) {
            for (Seed.Plan p : seed.plans) if (String.valueOf(p.upgradeId).equals(one)) set(o, p.sellPrice, p.productId, L(p.name, r));
        } else if ("2".equals(cls)) {
            for (Seed.ScorePack p : seed.scores) if (String.valueOf(p.scoreId).equals(one)) set(o, p.sellPrice, p.productId, p.scoreValue + " points");
        } else if ("3".equals(cls)) {
            for (Seed.Recharge p : seed.recharges) if (p.rechargeId.equals(one)) set(o, p.sellPrice, p.productId, "Voice balance " + money(p.rechargeValue));
        }
        if (o.productId == null) throw fail(404, tr(r, "No such product", "商品不存在"));
        o.code = "O" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.seq();
        o.secret = "pi_" + o.code + "_secret_" + st.code("abcdefghijklmnopqrstuvwxyz0123456789", 16);
        st.orders.put(o.code, o);
        return Req.ok(payResult(o, u));
    }

    private static void set(Store.Order o, int amount, String productId, String name) {
        o.amount = amount;
        o.productId = productId;
        o.name = name;
    }

    private JsonObject payResult(Store.Order o, Store.User u) {
        return J.o("orderCode", o.code, "orderMoney", String.valueOf(o.amount), "orderDesc", o.name, "userId", u.userId,
                "productId", o.productId, "buyQuantity", String.valueOf(o.quantity), "secret", o.secret, "surplusTime", 0,
                "extData", J.o("orderCode", o.code, "appType", "zidian", "orderType", o.orderType, "orderMoney", String.valueOf(o.amount),
                        "currency", "USD", "shopId", "zidian"));
    }

    /**
     * The app hands over a Google Play purchase token. This server cannot ask Google whether it is
     * real, so it refuses it, unless the order was already confirmed paid (StubServer.markOrderPaid).
     */
    private JsonObject googlePay(Req r) {
        Store.User u = user(r);
        String orderCode = J.s(J.parse(r.s("extData")), "orderCode");
        Store.Order o = st.order(orderCode);
        if (o == null || o.userId != u.id) throw fail(404, tr(r, "No such order", "订单不存在"));
        if (!r.s("productId").isEmpty() && !r.s("productId").equals(o.productId)) throw fail(400, "Product does not match the order");
        if (!r.s("orderToken").isEmpty()) o.tokensSeen.add(r.s("orderToken"));
        if (!"PAID".equals(o.status))
            throw fail(402, tr(r, "The purchase could not be verified", "无法验证该购买"));
        return Req.okMsg(tr(r, "Payment confirmed", "支付成功"), payResult(o, u));
    }

    // ---- points ----
    private JsonObject scoreList(Req r) {
        Store.User u = user(r);
        return Req.ok(J.o("scoreBalance", String.valueOf(u.score), "list", List.of(),
                "scoreList", map(seed.scores, p -> J.o("scoreId", p.scoreId, "scoreValue", p.scoreValue, "sellPrice", p.sellPrice,
                        "originalPrice", p.originalPrice, "scoreName", p.scoreValue + " points"))));
    }

    private JsonObject scoreDetail(Req r) {
        Store.User u = user(r);
        Object[] pg = page(u.scoreLedger, r, 10);
        @SuppressWarnings("unchecked") List<Store.Ledger> slice = (List<Store.Ledger>) pg[0];
        return Req.ok(J.o("scoreBalance", String.valueOf(u.score), "total", u.scoreLedger.size(), "pageSize", r.i("pageSize", 10),
                "pageNum", pg[1], "scoreList", List.of(), "list", map(slice, l -> J.o("scoreId", l.id, "scoreName", l.name,
                        "scoreClassify", l.classify, "scoreChange", l.change, "scoreBalance", l.balance, "createTime", Store.time(l.time)))));
    }

    // ---- paid voice chat ----
    private JsonObject voiceList(Req r) {
        Store.User u = user(r);
        return Req.ok(J.o("accountBalance", u.voice, "totalBalance", u.voice, "rechargeBalance", u.voiceRecharged,
                "voiceList", map(seed.voices, v -> J.o("voiceId", v.voiceId, "voiceDuration", String.valueOf(v.seconds),
                        "productId", v.productId, "sellPrice", String.valueOf(v.sellPrice), "originalPrice", String.valueOf(v.originalPrice))),
                "rechargeList", map(seed.recharges, c -> J.o("rechargeId", c.rechargeId, "rechargeValue", String.valueOf(c.rechargeValue),
                        "productId", c.productId, "sellPrice", String.valueOf(c.sellPrice), "originalPrice", String.valueOf(c.originalPrice),
                        "voiceDuration", "0"))));
    }

    /** Pays one voice session from the voice balance; 462 when the balance is too low. */
    private JsonObject buyVoice(Req r) {
        Store.User u = user(r);
        Seed.Voice v = null;
        for (Seed.Voice x : seed.voices) if (x.productId.equals(r.s("productId"))) v = x;
        if (v == null) throw fail(404, tr(r, "No such package", "套餐不存在"));
        if (u.voice < v.sellPrice) throw fail(BALANCE_LOW, tr(r, "Your balance is too low, please top up", "余额不足，请充值"));
        u.voice -= v.sellPrice;
        String code = "V" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.seq();
        u.voiceSessions.add(new String[]{code, v.productId, Store.time(System.currentTimeMillis())});
        return Req.ok(J.o("orderCode", code, "orderMoney", String.valueOf(v.sellPrice), "orderDesc", v.seconds / 60 + " min",
                "userId", u.userId, "productId", v.productId, "buyQuantity", "1", "secret", "", "surplusTime", v.seconds));
    }

    // ---- invitations, income, withdrawals ----
    private JsonObject invited(Req r) {
        Store.User u = user(r);
        List<Store.User> mine = new ArrayList<>();
        for (Store.User x : st.users.values()) if (x.inviterId == u.id) mine.add(x);
        Object[] pg = page(mine, r, 10);
        @SuppressWarnings("unchecked") List<Store.User> slice = (List<Store.User>) pg[0];
        return Req.ok(J.o("total", mine.size(), "pages", pg[1], "pageSize", r.i("pageSize", 10), "dataList", List.of(),
                "totalBalance", String.valueOf(u.income + u.voice), "userBalance", String.valueOf(u.income), "rechargeBalance", String.valueOf(u.voice),
                "list", map(slice, x -> J.o("id", x.id, "userId", x.userId, "userEmail", x.email, "userNick", x.nick,
                        "userClassify", st.classify(x), "createTime", Store.time(x.created)))));
    }

    private JsonObject income(Req r) {
        Store.User u = user(r);
        Object[] pg = page(u.incomeLedger, r, 10);
        @SuppressWarnings("unchecked") List<Store.Ledger> slice = (List<Store.Ledger>) pg[0];
        return Req.ok(J.o("total", u.incomeLedger.size(), "pages", pg[1], "pageSize", r.i("pageSize", 10), "dataList", List.of(),
                "totalBalance", String.valueOf(u.income + u.voice), "userBalance", String.valueOf(u.income), "rechargeBalance", String.valueOf(u.voice),
                "list", map(slice, l -> J.o("incomeId", l.id, "incomeName", l.name, "incomeContent", l.content,
                        "incomeClassify", l.classify, "incomeChange", l.change, "incomeBalance", l.balance,
                        "createTime", Store.time(l.time)))));
    }

    private JsonObject cashOut(Req r) {
        Store.User u = account(r);
        int amount = r.i("withdrawAmount", 0), min = Integer.parseInt(J.s(seed.params, "minWithdrawAmount")) * 100;
        if (r.s("withdrawPaypalAccount").isEmpty() || r.s("withdrawPaypalAccountName").isEmpty())
            throw fail(400, tr(r, "Please fill in the PayPal account and name", "请填写PayPal账号和姓名"));
        if (amount < min) throw fail(400, tr(r, "The smallest withdrawal is " + money(min), "最低提现金额为 " + money(min)));
        if (amount > u.income) throw fail(400, tr(r, "Your balance is too low", "余额不足"));
        u.income -= amount;
        u.withdrawn += amount;
        st.ledger(u.incomeLedger, 2, amount, u.income, "Withdrawal", "PayPal " + r.s("withdrawPaypalAccount"));
        u.withdrawals.add(new String[]{r.s("withdrawPaypalAccount"), r.s("withdrawPaypalAccountName"), r.s("withdrawPaypalBankName"),
                String.valueOf(amount), Store.time(System.currentTimeMillis())});
        return Req.okMsg(tr(r, "Withdrawal requested", "提现申请已提交"), baseInfo(null, u, r));
    }

    private static String money(int cents) {
        return String.format("%.2f", cents / 100.0);
    }

    // ---- chat image upload (multipart part "file"); success is code 0 with a top-level url ----
    private JsonObject upload(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (!ct.startsWith("multipart/") || b < 0) throw fail(400, "Expected multipart/form-data");
        byte[] file = null;
        String fileName = "file";
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // Latin-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            if (!headers.matches("(?is).*name=\"file\".*")) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (m.find()) fileName = m.group(1);
            String body = part.substring(head + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            file = body.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (file == null || file.length == 0) throw fail(400, "No file part");
        if (file.length > 5 << 20) throw fail(400, "File too large");
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_").replace("null", "nul");
        String uid = r.query.getOrDefault("uid", "").replaceAll("[^A-Za-z0-9_-]", "");
        String path = "upload/chat-" + (uid.isEmpty() ? "" : uid + "-") + st.seq() + "-" + safe;
        String type = Media.type(safe);
        st.files.put(path, new Object[]{type == null ? "application/octet-stream" : type, file});
        return J.o("code", 0, "msg", "ok", "url", r.url("/files/" + path));
    }
}
