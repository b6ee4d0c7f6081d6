// Part of the stand-in for the app's own server (see ServerStandIn).
package standin;

import standin.Data.Friend;
import standin.Data.Letter;
import standin.Data.User;
import standin.ServerStandIn.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.Data.err;
import static standin.Data.filter;
import static standin.Data.m;
import static standin.Data.map;
import static standin.Data.newestFirst;
import static standin.Data.now;
import static standin.Data.page;
import static standin.ServerStandIn.ERR_DENIED;
import static standin.ServerStandIn.ERR_NOT_FOUND;
import static standin.ServerStandIn.ERR_PARAM;
import static standin.ServerStandIn.ERR_QUOTA;
import static standin.ServerStandIn.ERR_STAMP;
import static standin.ServerStandIn.ERR_STATE;

/** Letters, letter boxes, future and children letters, random pick-up, pen friends, tasks. */
final class LetterRoutes {

    static final int QUOTA = 5;          // random sends and pick-ups per day
    static final int LIMITED = 20;       // pen friends in myPenfriendsLimited
    static final int MAX_TOP = 5;        // pen friends marked on top

    static void register(ServerStandIn s) {
        Data db = s.db;

        // salutation, content, paperId, stampId (0 = free reply), receiverId, anonymity, from, replyLetterId
        s.on("v1/letter/write", r -> {
            User me = r.me();
            User to = receiver(db, me, r.lng("receiverId", 0));
            Letter l = draft(db, me, r);
            long stampId = r.lng("stampId", 0);
            Letter replied = db.letters.get(r.lng("replyLetterId", 0));
            if (replied == null || replied.receiver != me.uid || replied.sender != to.uid) replied = db.unreplied(to.uid, me.uid);
            if (stampId > 0) {
                if (db.goods.get(stampId) == null || db.goods.get(stampId).type != 0 || me.goods.getOrDefault(stampId, 0) <= 0) {
                    throw err(ERR_STAMP, "邮票不足，请先购买邮票");
                }
                me.goods.merge(stampId, -1, Integer::sum);
            } else if (replied == null || replied.reply != 0) {
                throw err(ERR_STAMP, "请选择一枚邮票");
            }
            l.stampId = stampId;
            l.anonymity = r.num("anonymity", 0);
            l.from = r.num("from", 0);
            if (replied != null) {
                replied.reply = 1;
                l.replyTo = replied.id;
            }
            deliver(db, l, me, to);
            r.msg = "信件已寄出";
            return null;
        });
        // salutation, content, paperId, province?, city?, gender? -> {list:[Provider]} of suggested receivers.
        // With suggestions nothing is stored yet: the writer chooses one with v1/letter/writeStrangerRecommend.
        // Without any, the letter goes to the stranger pool (picked up by v1/letter/pickUp).
        // A sent letter counts against the daily random-send quota shown by v1/letter/pickUpQuota.
        s.on("v1/letter/writeStranger", r -> {
            User me = r.me();
            quota(me);
            if (me.sentToday >= QUOTA) throw err(ERR_QUOTA, "今天的寄信次数已用完");
            Letter l = draft(db, me, r);
            l.kind = 1;
            l.tProvince = r.str("province");
            l.tCity = r.str("city");
            l.tGender = r.has("gender") ? r.num("gender", 0) : null;
            List<User> fits = filter(db.byPhone.values(), u -> u != me && !u.penName.isEmpty() && !db.blocked(me, u)
                    && !me.friends.containsKey(u.uid) && fits(l, u));
            Collections.shuffle(fits);
            if (!fits.isEmpty()) return m("list", map(fits.subList(0, Math.min(3, fits.size())), u -> db.provider(u, me)));
            db.letters.put(l.id, l);
            me.sentToday++;
            r.msg = "信件已投入信池";
            return m("list", new ArrayList<>());
        });
        // salutation, content, paperId, uid: sends my stranger letter to uid, one of writeStranger's suggestions
        s.on("v1/letter/writeStrangerRecommend", r -> {
            User me = r.me();
            User to = receiver(db, me, r.lng("uid", 0));
            quota(me);
            if (me.sentToday >= QUOTA) throw err(ERR_QUOTA, "今天的寄信次数已用完");
            Letter l = draft(db, me, r);
            l.kind = 1;
            me.sentToday++;
            deliver(db, l, me, to);
            r.msg = "信件已寄出";
            return null;
        });
        // id (the receiver's uid, or a letter id) -> {status:{free}}: 1 when a letter from them waits for my reply
        s.on("v1/letter/freeReply", r -> {
            User me = r.me();
            long id = r.lng("id", 0);
            Letter l = db.letters.get(id);
            boolean free = l != null ? l.receiver == me.uid && l.reply == 0 && db.delivered(l) : db.unreplied(id, me.uid) != null;
            return m("status", m("free", free ? 1 : 0));
        });
        // imgs: [url] -> a children letter (photos of a paper letter), a reply to my latest children letter;
        // otherwise it goes to a random other user, as a stranger letter does
        s.on("v1/letter/writeChildrenPaper", r -> {
            User me = r.me();
            List<String> imgs = r.strs("imgs");
            if (imgs.isEmpty() || imgs.size() > 9) throw err(ERR_PARAM, "请上传1到9张图片");
            Letter l = new Letter();
            l.id = db.nextId();
            l.sender = me.uid;
            l.sendTime = now();
            l.obj = 1;
            l.imgs = imgs;
            l.salutation = "";
            l.content = "";
            List<Letter> got = newestFirst(db.inbox(me, 1));
            if (!got.isEmpty()) {
                got.get(0).reply = 1;
                l.replyTo = got.get(0).id;
                deliver(db, l, me, db.users.get(got.get(0).sender));
            } else {
                List<User> fits = filter(db.byPhone.values(), u -> u != me && !u.penName.isEmpty() && !db.blocked(me, u));
                Collections.shuffle(fits);
                if (fits.isEmpty()) db.letters.put(l.id, l);
                else deliver(db, l, me, fits.get(0));
            }
            r.msg = "信件已寄出";
            return null;
        });
        s.on("v1/letter/futurePrice", r -> m("price", m("emailPrice", db.emailPrice, "paperPrice", db.paperPrice)));
        // salutation, content, receiverId (0 = myself), receiverTime (ms) -> {}; delivered to the box at that time
        s.on("v1/letter/writeFutureEmail", r -> {
            User me = r.me();
            long rid = r.lng("receiverId", 0);
            User to = rid == 0 || rid == me.uid ? me : receiver(db, me, rid);
            Letter l = draft(db, me, r);
            l.obj = 2;
            l.deliverAt = futureTime(r);
            l.receiver = to.uid;
            db.letters.put(l.id, l);
            if (to != me) db.befriend(me, to);
            db.notice(to, 1, "未来信送达", (me == to ? "你在" + LocalDate.now() + "写给自己" : me.penName + "写给你")
                    + "的未来信到了", l.id, 0, l.deliverAt);
            r.msg = "未来信已寄出";
            return null;
        });
        // action (0 or 1: which of the two pay kinds), salutation, content, receiverName, receiverPhone, receiverAddress,
        // receiverTime (ms) -> {wechat:WXPay, alipay:{orderInfo}}; the order stays unpaid
        s.on("v1/letter/writeFuturePaper", r -> {
            User me = r.me();
            Letter l = draft(db, me, r);
            l.obj = 2;
            l.way = 1;
            l.deliverAt = futureTime(r);
            l.rName = r.need("receiverName");
            l.rPhone = r.need("receiverPhone");
            l.rAddress = r.need("receiverAddress");
            db.letters.put(l.id, l);
            Data.Order o = ShopRoutes.order(db, me, me, 4, l.id, 1, r.num("action", 0) == 1 ? 0 : 1, db.paperPrice, 0);
            return m("wechat", ShopRoutes.wxPay(o), "alipay", ShopRoutes.aliPay(o, "未来纸质信"));
        });

        // ---- letter boxes ----
        // action (0 received, 1 sent, 2 both with melleRixUid), melleRixUid (0 = everyone), pageIndex, pageSize
        s.on("v1/user/myLetterBox", r -> {
            User me = r.me();
            int action = r.num("action", 0);
            long other = r.lng("melleRixUid", 0);
            List<Letter> list = new ArrayList<>();
            if (action != 1) list.addAll(filter(db.inbox(me, 0), l -> other == 0 || l.sender == other));
            if (action != 0) list.addAll(filter(db.sent(me, 0), l -> other == 0 || l.receiver == other));
            return letters(db, me, list, r);
        });
        // melleRixUid, pageIndex, pageSize: the letters between me and that user
        s.on("v1/user/myLetterBoxCorr", r -> {
            User me = r.me();
            long other = r.lng("melleRixUid", 0);
            List<Letter> list = filter(db.inbox(me, 0), l -> l.sender == other);
            list.addAll(filter(db.sent(me, 0), l -> l.receiver == other));
            return letters(db, me, list, r);
        });
        // action (0 received, 1 sent), pageIndex, pageSize: children letters
        s.on("v1/user/childrenLetterBox", r -> {
            User me = r.me();
            return letters(db, me, r.num("action", 0) == 1 ? db.sent(me, 1) : db.inbox(me, 1), r);
        });
        // (no params) -> my 10 newest letters, received and sent
        s.on("v1/user/recentlyLetter", r -> {
            User me = r.me();
            List<Letter> list = db.inbox(me, 0);
            list.addAll(db.sent(me, 0));
            return m("list", map(newestFirst(list).subList(0, Math.min(10, list.size())), l -> db.letter(l, me)));
        });
        // id -> {letter, unreadTotal}; marks a received letter read
        s.on("v1/user/letterDetail", r -> {
            User me = r.me();
            Letter l = db.letterFor(me, r.lng("id", 0));
            if (l.receiver == me.uid) l.read = 1;
            return m("letter", db.letter(l, me), "unreadTotal", db.unreadLetters(me));
        });
        // id: removes the letter from my boxes
        s.on("v1/user/letterDelete", r -> {
            User me = r.me();
            Letter l = db.letterFor(me, r.lng("id", 0));
            if (l.sender == me.uid) l.delSender = true;
            if (l.receiver == me.uid) l.delReceiver = true;
            r.msg = "已删除";
            return null;
        });

        // ---- random letters (pick-up) ----
        // (no params) -> {quotaStatistics:{remainingTimesSend, maxSendTotal, remainingTimesPickUp, maxPickUpTotal}}
        s.on("v1/letter/pickUpQuota", r -> m("quotaStatistics", quota(r.me())));
        // (no params) -> {status, letter}: 0 with a random pooled letter of another user (now mine),
        // 1 when the pool has none for me, 2 when today's pick-ups are used up
        s.on("v1/letter/pickUp", r -> {
            User me = r.me();
            quota(me);
            if (me.pickedToday >= QUOTA) return m("status", 2);
            List<Letter> pool = filter(db.letters.values(), l -> l.kind != 0 && l.receiver == 0 && l.sender != me.uid
                    && !db.users.get(l.sender).closed && !db.blocked(me, db.users.get(l.sender)) && fits(l, me));
            if (pool.isEmpty()) return m("status", 1);
            Letter l = pool.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(pool.size()));
            me.pickedToday++;
            l.pickedBy = me.uid;
            deliver(db, l, db.users.get(l.sender), me);
            return m("status", 0, "letter", db.letter(l, me));
        });
        // action (0 letters I picked up, 1 random letters I sent), pageIndex, pageSize -> {list:[Letter]}
        s.on("v1/letter/pickUpRecords", r -> {
            User me = r.me();
            return letters(db, me, r.num("action", 0) == 1
                    ? filter(db.sent(me, 0), l -> l.kind != 0)
                    : filter(db.inbox(me, 0), l -> l.pickedBy == me.uid), r);
        });

        // ---- pen friends ----
        s.on("v1/user/myPenfriends", r -> {
            User me = r.me();
            return m("list", map(page(db.penfriends(me), r), u -> db.provider(u, me)));
        });
        s.on("v1/user/myPenfriendsLimited", r -> {
            User me = r.me();
            List<User> list = db.penfriends(me);
            return m("list", map(list.subList(0, Math.min(LIMITED, list.size())), u -> db.provider(u, me)));
        });
        // id, action (1 on top, 0 not); at most 5 on top
        s.on("v1/user/myPenfriendTop", r -> {
            User me = r.me();
            Friend f = friend(me, r.lng("id", 0));
            int action = r.num("action", 0) == 1 ? 1 : 0;
            if (action == 1 && f.top == 0 && me.friends.values().stream().filter(x -> !x.deleted && x.top == 1).count() >= MAX_TOP) {
                throw err(ERR_STATE, "最多标记" + MAX_TOP + "位共鸣笔友");
            }
            f.top = action;
            return null;
        });
        // id (removed), ids (the others on screen) -> {melleRix}: the next pen friend not on screen, if any
        s.on("v1/user/myPenfriendDel", r -> {
            User me = r.me();
            long id = r.lng("id", 0);
            Friend f = friend(me, id);
            f.deleted = true;
            f.top = 0;
            List<String> shown = r.strs("ids");
            for (User u : db.penfriends(me)) {
                if (!shown.contains(String.valueOf(u.uid))) return m("melleRix", db.provider(u, me));
            }
            r.msg = "已删除笔友";
            return null;
        });
        // (no params) -> {task:{randomLetter, continuousCheck, draveNoComment, replyLetter, receiveLetter}} each 0/1
        s.on("v1/letter/taskStatus", r -> m("task", tasks(db, r.me())));
        // province, city, ageType, sexType, letterType: the matching request, once all five tasks are done
        s.on("v1/letter/penfriendGather", r -> {
            User me = r.me();
            if (tasks(db, me).containsValue(0)) throw err(ERR_STATE, "请先完成全部任务");
            if (!me.gather.isEmpty()) throw err(ERR_STATE, "你已经报名过了");
            me.gather.putAll(m("province", r.str("province"), "city", r.str("city"), "ageType", r.num("ageType", 0),
                    "sexType", r.num("sexType", 0), "letterType", r.num("letterType", 0), "time", now()));
            r.msg = "报名成功";
            return null;
        });
    }

    /** A letter from me with the request's salutation, content and paper (not yet stored). */
    private static Letter draft(Data db, User me, Req r) {
        Letter l = new Letter();
        l.id = db.nextId();
        l.sender = me.uid;
        l.sendTime = now();
        l.salutation = AuthRoutes.limit(r.need("salutation"), 50, "称呼");
        l.content = AuthRoutes.limit(r.need("content"), 5000, "正文");
        l.paperId = r.lng("paperId", 0);
        if (l.paperId != 0 && (db.goods.get(l.paperId) == null || db.goods.get(l.paperId).type != 1
                || me.goods.getOrDefault(l.paperId, 0) <= 0)) {
            throw err(ERR_PARAM, "你还没有这款信纸");
        }
        return l;
    }

    private static User receiver(Data db, User me, long uid) {
        User to = db.user(uid);
        if (to == me) throw err(ERR_PARAM, "不能给自己写信");
        if (db.blocked(me, to)) throw err(ERR_DENIED, "对方暂时无法收到你的信");
        return to;
    }

    /** Stores the letter as sent from 'from' to 'to', makes them pen friends and tells the receiver. */
    private static void deliver(Data db, Letter l, User from, User to) {
        l.receiver = to.uid;
        l.sendTime = Math.max(l.sendTime, now());
        db.letters.put(l.id, l);
        db.befriend(from, to);
        db.notice(to, 1, "你有一封新来信", (l.anonymity == 1 ? "一位匿名笔友" : from.penName) + "给你写了一封信", l.id, 0, now());
    }

    /** Whether user u fits the letter's stranger filters (province, city, gender). */
    private static boolean fits(Letter l, User u) {
        return (l.tProvince.isEmpty() || l.tProvince.equals(u.province)) && (l.tCity.isEmpty() || l.tCity.equals(u.city))
                && (l.tGender == null || l.tGender == u.gender);
    }

    private static long futureTime(Req r) {
        long t = r.lng("receiverTime", 0);
        if (t <= now()) throw err(ERR_PARAM, "收信时间必须晚于现在");
        return t;
    }

    private static Map<String, Object> letters(Data db, User me, List<Letter> list, Req r) {
        return m("list", map(page(newestFirst(list), r), l -> db.letter(l, me)));
    }

    private static Friend friend(User me, long uid) {
        Friend f = me.friends.get(uid);
        if (f == null || f.deleted) throw err(ERR_NOT_FOUND, "对方不是你的笔友");
        return f;
    }

    private static Map<String, Object> quota(User u) {
        if (!LocalDate.now().equals(u.quotaDay)) {
            u.quotaDay = LocalDate.now();
            u.sentToday = u.pickedToday = 0;
        }
        return m("remainingTimesSend", QUOTA - u.sentToday, "maxSendTotal", QUOTA,
                "remainingTimesPickUp", QUOTA - u.pickedToday, "maxPickUpTotal", QUOTA);
    }

    static Map<String, Object> tasks(Data db, User u) {
        boolean random = false, replied = false, received = false;
        for (Letter l : db.letters.values()) {
            if (l.sender == u.uid && l.kind != 0) random = true;
            if (l.sender == u.uid && l.replyTo != 0) replied = true;
            if (l.receiver == u.uid && db.delivered(l)) received = true;
        }
        boolean commented = db.posts.values().stream().anyMatch(p -> p.comments.stream().anyMatch(c -> c.uid == u.uid));
        return m("randomLetter", random ? 1 : 0, "continuousCheck", ShopRoutes.streak(u) >= 3 ? 1 : 0,
                "draveNoComment", commented ? 1 : 0, "replyLetter", replied ? 1 : 0, "receiveLetter", received ? 1 : 0);
    }
}
