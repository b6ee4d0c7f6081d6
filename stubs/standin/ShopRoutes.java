// Part of the stand-in for the app's own server (see ServerStandIn).
package standin;

import common.SignUtil;
import standin.Data.Goods;
import standin.Data.Order;
import standin.Data.Pack;
import standin.Data.Recruit;
import standin.Data.User;
import standin.ServerStandIn.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Data.err;
import static standin.Data.filter;
import static standin.Data.m;
import static standin.Data.map;
import static standin.Data.now;
import static standin.Data.page;
import static standin.ServerStandIn.ERR_CHECKED;
import static standin.ServerStandIn.ERR_NOT_FOUND;
import static standin.ServerStandIn.ERR_PARAM;
import static standin.ServerStandIn.ERR_POINTS;
import static standin.ServerStandIn.ERR_STATE;

/** Store, orders and payments, points and check-in, recruits. */
final class ShopRoutes {

    static final int CHECK_POINTS = 10;

    static void register(ServerStandIn s) {
        Data db = s.db;

        // pageIndex, pageSize (catalog; no user needed)
        s.on("v1/store/stamps", r -> m("list", map(page(catalog(db, 0), r), g -> db.goods(g.id, 1))));
        s.on("v1/store/papers", r -> m("list", map(page(catalog(db, 1), r), g -> db.goods(g.id, 1))));
        s.on("v1/store/goodsPackages", r -> m("list", map(page(new ArrayList<>(db.packs.values()), r), db::pack)));
        // pageIndex, pageSize -> what I own, goodsCount = how many
        s.on("v1/user/myStamps", r -> mine(db, r.me(), 0, r));
        s.on("v1/user/myPapers", r -> mine(db, r.me(), 1, r));
        // pageIndex, pageSize -> my paid orders (by points; money orders stay unpaid), newest first
        s.on("v1/store/orders", r -> {
            User me = r.me();
            List<Order> list = filter(db.orders.values(), o -> o.buyer == me.uid && o.payWay == 2);
            list.sort(Comparator.comparingLong((Order o) -> o.time).reversed());
            return m("list", map(page(list, r), o -> db.order(o, me)));
        });
        // uid (receiver, 0 = me), type (1 stamp, 2 single goods, 3 package), id, quantity -> {total}
        s.on("v1/pay/integral", r -> {
            User me = r.me();
            Item item = item(db, r);
            User to = receiver(db, me, r);
            int cost = item.integral * item.quantity;
            if (item.integral <= 0) throw err(ERR_STATE, "该商品不支持积分兑换");
            if (me.integral < cost) throw err(ERR_POINTS, "积分不足，还差" + (cost - me.integral) + "积分");
            db.addPoints(me, -cost, "兑换" + item.title + "×" + item.quantity);
            order(db, me, to, item.type, item.id, item.quantity, 2, 0, cost);
            item.giveTo(db, to);
            if (to != me) db.notice(to, 0, "收到礼物", me.penName + "送给你" + item.title + "×" + item.quantity, 0, 0, now());
            r.msg = "兑换成功";
            return m("total", db.total(me));
        });
        // same params -> {pay:{appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign}}; order stays unpaid
        s.on("v1/pay/wechat", r -> m("pay", wxPay(moneyOrder(db, r, 1))));
        // same params -> {pay:{orderInfo}}; order stays unpaid
        s.on("v1/pay/alipay", r -> {
            Order o = moneyOrder(db, r, 0);
            return m("pay", aliPay(o, item(db, r).title));
        });

        // ---- points and check-in ----
        // pageIndex, pageSize -> {list:[Integral{desc, updateTime (ms), integralTotal (the change, +/-)}]}
        s.on("v1/user/integrals", r -> {
            List<Data.Points> list = new ArrayList<>(r.me().points);
            java.util.Collections.reverse(list);
            return m("list", map(page(list, r), p -> m("desc", p.desc, "updateTime", p.time, "integralTotal", p.delta)));
        });
        // (no params) checks in for today: +10 points; a second check-in the same day is refused (ERR_CHECKED)
        s.on("v1/user/check", r -> {
            User me = r.me();
            if (me.checks.contains(LocalDate.now())) throw err(ERR_CHECKED, "今天已经签到过了");
            me.checks.add(LocalDate.now());
            db.addPoints(me, CHECK_POINTS, "每日签到");
            r.msg = "签到成功，获得" + CHECK_POINTS + "积分";
            return m("check", m("timestamp", now() / 1000, "integralTotal", me.integral, "continueCheckTotal", streak(me)));
        });
        // year -> {list: 12 lists (January first) of checked days of the month}
        s.on("v1/user/checkByYear", r -> {
            User me = r.me();
            int year = r.num("year", LocalDate.now().getYear());
            List<List<Integer>> months = new ArrayList<>();
            for (int i = 0; i < 12; i++) months.add(new ArrayList<>());
            for (LocalDate d : me.checks) if (d.getYear() == year) months.get(d.getMonthValue() - 1).add(d.getDayOfMonth());
            return m("list", months);
        });

        // ---- recruits ----
        s.on("v1/recruit/recruits", r -> recruits(db, r, 0));
        s.on("v1/recruit/postcards", r -> recruits(db, r, 1));
        // id, gender, phone, province, city, name, school, major, grade, reason
        s.on("v1/recruit/recruitApply", r -> apply(db, r, 0, "name", "school", "major", "reason"));
        // id, senderName, recipientsName, recipientsAddress, recipientsPhone, recipientsPostcode, msg
        s.on("v1/recruit/postcardApply", r -> apply(db, r, 1, "senderName", "recipientsName", "recipientsAddress",
                "recipientsPhone", "recipientsPostcode", "msg"));
    }

    /** A store item named by type and id, with its quantity. */
    static final class Item {
        int type, quantity, integral;
        long id;
        double money;
        String title;

        void giveTo(Data db, User to) {
            if (type == 3) db.packs.get(id).subs.forEach((g, n) -> to.goods.merge(g, n * quantity, Integer::sum));
            else to.goods.merge(id, quantity, Integer::sum);
        }
    }

    private static Item item(Data db, Req r) {
        Item it = new Item();
        it.type = r.num("type", 0);
        it.id = r.lng("id", 0);
        it.quantity = r.num("quantity", 1);
        if (it.quantity < 1 || it.quantity > 99999) throw err(ERR_PARAM, "购买数量需在1到99999之间");
        if (it.type == 3) {
            Pack p = db.packs.get(it.id);
            if (p == null) throw err(ERR_NOT_FOUND, "商品不存在");
            it.integral = p.integral;
            it.money = p.money;
            it.title = p.title;
        } else if (it.type == 1 || it.type == 2) {
            Goods g = db.goods.get(it.id);
            if (g == null) throw err(ERR_NOT_FOUND, "商品不存在");
            it.integral = g.integral;
            it.money = g.money;
            it.title = g.title;
        } else {
            throw err(ERR_PARAM, "商品类型错误");
        }
        return it;
    }

    private static User receiver(Data db, User me, Req r) {
        long uid = r.lng("uid", 0);
        return uid == 0 || uid == me.uid ? me : db.user(uid);
    }

    private static Order moneyOrder(Data db, Req r, int payWay) {
        User me = r.me();
        Item item = item(db, r);
        User to = receiver(db, me, r);
        if (item.money <= 0) throw err(ERR_STATE, "该商品只能用积分兑换");
        return order(db, me, to, item.type, item.id, item.quantity, payWay, Math.round(item.money * item.quantity * 100) / 100.0, 0);
    }

    /** Records an order; payWay 0 and 1 (money) stay unpaid, 2 (points) is paid. */
    static Order order(Data db, User buyer, User to, int type, long itemId, int quantity, int payWay, double amount, int integral) {
        Order o = new Order();
        o.id = db.nextId();
        o.time = now();
        o.orderNum = String.format("%tY%<tm%<td%<tH%<tM%<tS%d", new java.util.Date(o.time), o.id);
        o.buyer = buyer.uid;
        o.receiver = to.uid;
        o.type = type;
        o.itemId = itemId;
        o.quantity = quantity;
        o.payWay = payWay;
        o.amount = amount;
        o.integral = integral;
        db.orders.put(o.id, o);
        return o;
    }

    static Map<String, Object> wxPay(Order o) {
        String nonce = Data.random(), ts = String.valueOf(now() / 1000), prepay = "prepay" + o.orderNum;
        // Unlike a real WeChat Pay server, this returns a fixed appId and partnerId and a prepayId
        // built from the order number, not one issued by WeChat Pay. WeChat Pay issues prepay ids
        // only from its own order call, so a client that hands this to the WeChat SDK cannot
        // complete a real payment.
        return m("appId", "STANDIN_APP_ID", "partnerId", "STANDIN_PARTNER", "prepayId", prepay, "nonceStr", nonce,
                "timeStamp", ts, "packageValue", "Sign=WXPay", "sign", SignUtil.sign(ts, nonce, prepay).toUpperCase());
    }

    static Map<String, Object> aliPay(Order o, String subject) {
        String info = "out_trade_no=" + o.orderNum + "&total_amount=" + String.format("%.2f", o.amount)
                + "&subject=" + subject + "&timestamp=" + now() / 1000;
        // Unlike a real Alipay order string, this one puts out_trade_no, total_amount and subject
        // at the top level. Alipay's app-pay string carries them inside biz_content, next to
        // app_id and method, so Alipay would reject this one.
        return m("orderInfo", info + "&sign=" + SignUtil.sign(info, "", ""));
    }

    /** Consecutive check-in days ending today (or yesterday, when today is not checked yet). */
    static int streak(User u) {
        LocalDate d = u.checks.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (u.checks.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private static List<Goods> catalog(Data db, int type) {
        return filter(db.goods.values(), g -> g.type == type);
    }

    private static Map<String, Object> mine(Data db, User me, int type, Req r) {
        List<Goods> list = filter(catalog(db, type), g -> me.goods.getOrDefault(g.id, 0) > 0);
        return m("list", map(page(list, r), g -> db.goods(g.id, me.goods.get(g.id))));
    }

    private static Map<String, Object> recruits(Data db, Req r, int kind) {
        User v = r.viewer();
        List<Recruit> list = filter(db.recruits.values(), x -> x.kind == kind);
        list.sort(Comparator.comparingLong((Recruit x) -> x.end).reversed());
        return m("list", map(page(list, r), x -> db.recruit(x, v)));
    }

    private static Object apply(Data db, Req r, int kind, String... required) {
        User me = r.me();
        Recruit x = db.recruits.get(r.lng("id", 0));
        if (x == null || x.kind != kind) throw err(ERR_NOT_FOUND, "活动不存在");
        if (now() < x.start) throw err(ERR_STATE, "报名尚未开始");
        if (now() > x.end) throw err(ERR_STATE, "报名已结束");
        if (x.applies.containsKey(me.uid)) throw err(ERR_STATE, "你已经报名过了");
        Map<String, Object> form = m("time", now());
        for (String k : required) form.put(k, AuthRoutes.limit(r.need(k), 500, k));
        for (String k : new String[]{"gender", "phone", "province", "city", "grade"}) if (r.has(k)) form.put(k, r.str(k));
        x.applies.put(me.uid, form);
        r.msg = "报名成功";
        return null;
    }
}
