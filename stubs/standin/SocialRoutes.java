// Part of the stand-in for the app's own server (see ServerStandIn).
package standin;

import standin.Data.Comment;
import standin.Data.Like;
import standin.Data.Notice;
import standin.Data.Post;
import standin.Data.Topic;
import standin.Data.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Data.err;
import static standin.Data.filter;
import static standin.Data.m;
import static standin.Data.map;
import static standin.Data.newestPosts;
import static standin.Data.now;
import static standin.Data.page;
import static standin.ServerStandIn.ERR_DENIED;
import static standin.ServerStandIn.ERR_NOT_FOUND;
import static standin.ServerStandIn.ERR_PARAM;
import static standin.ServerStandIn.ERR_STATE;

/** Tree holes, comments, likes, topics, interactions, follows, shields, pen-friend search, notices. */
final class SocialRoutes {

    static void register(ServerStandIn s) {
        Data db = s.db;

        // ---- tree holes ----
        // pageIndex, pageSize, uid? -> public tree holes (of that user when uid is given)
        s.on("v1/draveno/treeholes", r -> {
            User me = r.me();
            long uid = r.lng("uid", 0);
            return posts(db, me, filter(db.posts.values(), p -> (uid <= 0 || p.uid == uid) && p.publicity == 1
                    && db.visible(p, me)), r);
        });
        s.on("v1/user/mytreeholes", r -> {
            User me = r.me();
            return posts(db, me, filter(db.posts.values(), p -> p.uid == me.uid && !p.deleted), r);
        });
        // content, publicity, anonymity, acceptReply, deliver (each 0/1), topicId (0 = none)
        s.on("v1/draveno/create", r -> {
            User me = r.me();
            Post p = new Post();
            p.id = db.nextId();
            p.uid = me.uid;
            p.time = now();
            p.content = AuthRoutes.limit(r.need("content"), 2000, "内容");
            p.publicity = flag(r, "publicity", 1);
            p.anonymity = flag(r, "anonymity", 0);
            p.acceptReply = flag(r, "acceptReply", 1);
            p.deliver = flag(r, "deliver", 0);
            p.topicId = r.lng("topicId", 0);
            if (p.topicId > 0 && !db.topics.containsKey(p.topicId)) throw err(ERR_NOT_FOUND, "话题不存在");
            db.posts.put(p.id, p);
            r.msg = "发布成功";
            return null;
        });
        s.on("v1/draveno/detail", r -> {
            User me = r.me();
            return m("draveno", db.post(db.post(r.lng("id", 0), me), me, true));
        });
        // id, pageIndex, pageSize -> comments, oldest floor first
        s.on("v1/draveno/comments", r -> {
            User me = r.me();
            Post p = db.post(r.lng("id", 0), me);
            return m("list", map(page(db.comments(p), r), c -> db.comment(c, me)));
        });
        // id, action (1 like, 0 unlike)
        s.on("v1/draveno/like-option", r -> {
            User me = r.me();
            Post p = db.post(r.lng("id", 0), me);
            if (r.num("action", 1) == 1) {
                if (!p.likes.containsKey(me.uid)) {
                    Like l = new Like();
                    l.id = db.nextId();
                    l.uid = me.uid;
                    l.time = now();
                    p.likes.put(me.uid, l);
                }
            } else {
                p.likes.remove(me.uid);
            }
            return null;
        });
        // id, action (1 public, 0 only me)
        s.on("v1/draveno/publicity-option", r -> {
            Post p = own(db, r.me(), r.lng("id", 0));
            p.publicity = r.num("action", 1) == 1 ? 1 : 0;
            return null;
        });
        s.on("v1/treehole/treeholeDelete", r -> {
            own(db, r.me(), r.lng("id", 0)).deleted = true;
            r.msg = "已删除";
            return null;
        });
        // id, content, anonymity
        s.on("v1/treehole/createComment", r -> {
            User me = r.me();
            Post p = db.post(r.lng("id", 0), me);
            if (p.acceptReply != 1 && p.uid != me.uid) throw err(ERR_DENIED, "该树洞已关闭评论");
            Comment c = new Comment();
            c.id = db.nextId();
            c.postId = p.id;
            c.uid = me.uid;
            c.time = now();
            c.content = AuthRoutes.limit(r.need("content"), 500, "评论");
            c.anonymity = flag(r, "anonymity", 0);
            c.floor = p.comments.size() + 1;
            p.comments.add(c);
            if (p.uid != me.uid) {
                db.notice(db.users.get(p.uid), 0, "树洞有新评论", (c.anonymity == 1 ? "匿名用户" : me.penName) + "评论了你的树洞",
                        0, p.id, now());
            }
            r.msg = "评论成功";
            return null;
        });
        // id (tree hole), commentId: by the comment's author or the tree hole's owner
        s.on("v1/treehole/deleteComment", r -> {
            User me = r.me();
            Post p = db.post(r.lng("id", 0), me);
            long cid = r.lng("commentId", 0);
            Comment c = p.comments.stream().filter(x -> x.id == cid && !x.deleted).findFirst()
                    .orElseThrow(() -> err(ERR_NOT_FOUND, "评论不存在"));
            if (c.uid != me.uid && p.uid != me.uid) throw err(ERR_DENIED, "无权删除该评论");
            c.deleted = true;
            r.msg = "已删除";
            return null;
        });
        // pageIndex, pageSize -> comments of others on my tree holes (InteractionMsg with comment)
        s.on("v1/draveno/interactions", r -> {
            User me = r.me();
            List<Object[]> list = new ArrayList<>();
            for (Post p : db.posts.values()) {
                if (p.uid != me.uid || p.deleted) continue;
                for (Comment c : db.comments(p)) if (c.uid != me.uid) list.add(new Object[]{c.id, c.time, p, c});
            }
            if (r.pageIndex() == 0) me.commentsSeen = now();
            return interactions(db, me, list, r);
        });
        // pageIndex, pageSize -> likes of others on my tree holes (InteractionMsg with likeProvider)
        s.on("v1/treehole/myPraises", r -> {
            User me = r.me();
            List<Object[]> list = new ArrayList<>();
            for (Post p : db.posts.values()) {
                if (p.uid != me.uid || p.deleted) continue;
                for (Like l : p.likes.values()) if (l.uid != me.uid) list.add(new Object[]{l.id, l.time, p, l});
            }
            if (r.pageIndex() == 0) me.likesSeen = now();
            return interactions(db, me, list, r);
        });
        // pageIndex, pageSize -> tree holes I liked or commented on, latest action first
        s.on("v1/treehole/likeOrComments", r -> {
            User me = r.me();
            List<Post> list = filter(db.posts.values(), p -> db.visible(p, me) && lastAction(db, p, me) > 0);
            list.sort(Comparator.comparingLong((Post p) -> lastAction(db, p, me)).reversed());
            return m("list", map(page(list, r), p -> db.post(p, me, true)));
        });

        // ---- topics ----
        // search, pageIndex, pageSize (v1/topic/list and v1/topic/search alike)
        ServerStandIn.Handler search = r -> {
            User v = r.viewer();
            String q = r.str("search");
            return m("list", map(page(filter(db.topics.values(), t -> t.content.contains(q)), r), t -> db.topic(t, v, true)));
        };
        s.on("v1/topic/list", search);
        s.on("v1/topic/search", search);
        s.on("v1/topic/recommend", r -> {
            User v = r.viewer();
            return m("list", map(hot(db, v).subList(0, Math.min(5, db.topics.size())), t -> db.topic(t, v, true)));
        });
        s.on("v1/topic/recommendSquare", r -> {
            User v = r.viewer();
            return m("list", map(hot(db, v), t -> db.topic(t, v, true)));
        });
        // -> {hots: hottest topics, records: topics of my latest tree holes}
        s.on("v1/topic/hotRecords", r -> {
            User v = r.viewer();
            Set<Topic> mine = new LinkedHashSet<>();
            if (v != null) {
                for (Post p : newestPosts(filter(db.posts.values(), p -> p.uid == v.uid && !p.deleted && p.topicId > 0))) {
                    mine.add(db.topics.get(p.topicId));
                }
            }
            List<Topic> hots = hot(db, v);
            return m("hots", map(hots.subList(0, Math.min(10, hots.size())), t -> db.topic(t, v, false)),
                    "records", map(new ArrayList<>(mine).subList(0, Math.min(10, mine.size())), t -> db.topic(t, v, false)));
        });
        // action (0 newest, 1 most liked), id (topic), pageIndex, pageSize
        s.on("v1/topic/detailNewest", r -> {
            User me = r.me();
            Topic t = db.topics.get(r.lng("id", 0));
            if (t == null) throw err(ERR_NOT_FOUND, "话题不存在");
            List<Post> list = db.topicPosts(t, me);
            if (r.num("action", 0) == 1) list.sort(Comparator.comparingInt((Post p) -> p.likes.size()).reversed());
            return m("list", map(page(list, r), p -> db.post(p, me, true)));
        });

        // ---- people ----
        // id, action (1 follow, 0 unfollow)
        s.on("v1/user/follows-option", r -> {
            User me = r.me();
            User u = other(db, me, r.lng("id", 0));
            if (r.num("action", 1) == 1) {
                if (!me.follows.containsKey(u.uid)) {
                    me.follows.put(u.uid, now());
                    db.notice(u, 0, "新的关注", me.penName + "关注了你", 0, 0, now());
                }
                r.msg = "已关注";
            } else {
                me.follows.remove(u.uid);
                r.msg = "已取消关注";
            }
            return null;
        });
        // id, action (1 shield, 0 unshield): shielded users can't write to me, and we don't see each other's tree holes
        s.on("v1/mellerix/shield-option", r -> {
            User me = r.me();
            User u = other(db, me, r.lng("id", 0));
            if (r.num("action", 1) == 1) me.shields.add(u.uid);
            else me.shields.remove(u.uid);
            r.msg = r.num("action", 1) == 1 ? "已屏蔽" : "已取消屏蔽";
            return null;
        });
        s.on("v1/user/follows", r -> {
            User me = r.me();
            List<Long> ids = new ArrayList<>(me.follows.keySet());
            java.util.Collections.reverse(ids);
            return people(db, me, map(ids, db.users::get), r);
        });
        s.on("v1/user/fans", r -> {
            User me = r.me();
            List<User> fans = filter(db.users.values(), u -> u.follows.containsKey(me.uid));
            fans.sort(Comparator.comparingLong((User u) -> u.follows.get(me.uid)).reversed());
            return people(db, me, fans, r);
        });
        // age (ignored), position (ignored), wasLooking: shows me in v1/mellerix/recommends
        s.on("v1/user/publishPenfriend", r -> {
            User me = r.me();
            if (me.penName.isEmpty()) throw err(ERR_STATE, "请先完善个人资料");
            me.wasLooking = AuthRoutes.limit(r.str("wasLooking"), 100, "收信宣言");
            me.updateShow = now();
            r.msg = "发布成功";
            return null;
        });
        // pageIndex, pageSize -> users who published, newest first
        s.on("v1/mellerix/recommends", r -> {
            User me = r.me();
            List<User> list = filter(db.byPhone.values(), u -> u != me && u.updateShow > 0 && !db.blocked(me, u));
            list.sort(Comparator.comparingLong((User u) -> u.updateShow).reversed());
            return people(db, me, list, r);
        });
        // pageIndex, pageSize, gender?, province?, city?, constellation?, interests? ("" = any)
        s.on("v1/mellerix/filter", r -> {
            User me = r.me();
            int gender = r.has("gender") ? r.num("gender", -1) : -1;
            String province = r.str("province"), city = r.str("city"), cons = r.str("constellation");
            List<String> interests = r.strs("interests");
            List<User> list = filter(db.byPhone.values(), u -> u != me && !u.penName.isEmpty() && !db.blocked(me, u)
                    && (gender < 0 || u.gender == gender) && (province.isEmpty() || province.equals(u.province))
                    && (city.isEmpty() || city.equals(u.city)) && (cons.isEmpty() || cons.equals(u.constellation))
                    && (interests.isEmpty() || u.interests.stream().anyMatch(interests::contains)));
            list.sort(Comparator.comparingLong((User u) -> u.interests.stream().filter(interests::contains).count())
                    .thenComparingLong(u -> u.updateTime).reversed());
            return people(db, me, list, r);
        });

        // ---- notices and counters ----
        s.on("v1/user/notices", r -> {
            User me = r.me();
            return m("list", map(page(db.notices(me), r), n -> m("id", n.id, "type", n.type, "title", n.title,
                    "content", n.content, "url", n.url, "time", n.time, "read", n.read, "letterId", n.letterId,
                    "draveNoId", n.postId)));
        });
        // id -> {noticeNum} (unread left)
        s.on("v1/user/noticeRead", r -> {
            User me = r.me();
            notice(db, me, r.lng("id", 0)).read = 1;
            return m("noticeNum", db.unreadNotices(me));
        });
        s.on("v1/user/noticeDel", r -> {
            User me = r.me();
            me.notices.remove(notice(db, me, r.lng("id", 0)));
            return m("noticeNum", db.unreadNotices(me));
        });
        s.on("v1/user/noticeClean", r -> {
            User me = r.me();
            me.notices.removeAll(db.notices(me));
            r.msg = "已清空";
            return null;
        });
        s.on("v1/user/total", r -> m("total", db.total(r.me())));
    }

    private static int flag(ServerStandIn.Req r, String k, int def) {
        int v = r.num(k, def);
        if (v != 0 && v != 1) throw err(ERR_PARAM, "参数错误：" + k);
        return v;
    }

    private static Map<String, Object> posts(Data db, User me, List<Post> list, ServerStandIn.Req r) {
        return m("list", map(page(newestPosts(list), r), p -> db.post(p, me, true)));
    }

    private static Post own(Data db, User me, long id) {
        Post p = db.posts.get(id);
        if (p == null || p.deleted) throw err(ERR_NOT_FOUND, "树洞不存在");
        if (p.uid != me.uid) throw err(ERR_DENIED, "无权操作");
        return p;
    }

    private static long lastAction(Data db, Post p, User me) {
        long t = p.likes.containsKey(me.uid) ? p.likes.get(me.uid).time : 0;
        for (Comment c : db.comments(p)) if (c.uid == me.uid) t = Math.max(t, c.time);
        return t;
    }

    /** Rows {id, time, post, comment-or-like} -> newest first InteractionMsg list. */
    private static Map<String, Object> interactions(Data db, User me, List<Object[]> rows, ServerStandIn.Req r) {
        rows.sort(Comparator.comparingLong((Object[] x) -> (Long) x[1]).reversed());
        return m("list", map(page(rows, r), x -> {
            Map<String, Object> msg = m("id", x[0], "updateTime", x[1], "draveno", db.post((Post) x[2], me, true));
            if (x[3] instanceof Comment) msg.put("comment", db.comment((Comment) x[3], me));
            else msg.put("likeProvider", db.provider(db.users.get(((Like) x[3]).uid), me));
            return msg;
        }));
    }

    private static List<Topic> hot(Data db, User v) {
        List<Topic> list = new ArrayList<>(db.topics.values());
        list.sort(Comparator.comparingInt((Topic t) -> t.hottest).thenComparingInt(t -> db.topicPosts(t, v).size()).reversed());
        return list;
    }

    private static User other(Data db, User me, long uid) {
        User u = db.user(uid);
        if (u == me) throw err(ERR_PARAM, "不能对自己操作");
        return u;
    }

    private static Map<String, Object> people(Data db, User me, List<User> list, ServerStandIn.Req r) {
        return m("list", map(page(filter(list, u -> u != null && !u.closed), r), u -> db.provider(u, me)));
    }

    private static Notice notice(Data db, User me, long id) {
        return db.notices(me).stream().filter(n -> n.id == id).findFirst()
                .orElseThrow(() -> err(ERR_NOT_FOUND, "通知不存在"));
    }
}
