// Part of the stand-in for the app's own server (see ServerStandIn).
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Catalog data that the real server would hold: goods, packages, topics, recruits, FAQ, banners,
 * portraits, labels and the version record. Its images are small generated PNGs served under files/.
 */
final class Seed {

    static void fill(Data db) {
        long now = Data.now(), day = 24 * 3600_000L;
        stamp(db, 101, "春日邮票", "樱花与燕子，寄一份春天", 20, 1.0, 2.0, 1, 0x7FC97F);
        stamp(db, 102, "夏夜邮票", "萤火与蝉鸣", 30, 1.5, 3.0, 0, 0x386CB0);
        stamp(db, 103, "秋叶邮票", "一片落叶的问候", 30, 1.5, 3.0, 0, 0xF0A030);
        stamp(db, 104, "冬雪邮票", "雪落无声，信有回音", 40, 2.0, 4.0, 1, 0xBEAED4);
        stamp(db, 105, "纸飞机邮票", "只能用现金购买的邮票", 0, 3.0, 5.0, 0, 0xFDC086);
        stamp(db, 106, "星空限定邮票", "只能用积分兑换的限定邮票", 200, 0, 0, 1, 0x1B2A49);
        paper(db, 201, "素雅信纸", "素雅", 50, 2.0, 4.0, 0xF5F0E6);
        paper(db, 202, "花笺信纸", "花笺", 80, 3.0, 6.0, 0xF8D7DA);
        paper(db, 203, "格子信纸", "格子", 60, 2.5, 5.0, 0xE3F2FD);
        paper(db, 204, "星河信纸", "星河", 0, 6.0, 9.0, 0x2E3A59);
        pack(db, 301, "新手邮票礼包", "春日邮票×5 + 夏夜邮票×5", 6.0, 150, 0x66BB6A, 101, 5, 102, 5);
        pack(db, 302, "信纸组合包", "素雅信纸 + 花笺信纸 + 秋叶邮票×3", 9.9, 300, 0xEF9A9A, 201, 1, 202, 1, 103, 3);

        String[][] topics = {{"今天的心情", "1", "0"}, {"想对你说", "0", "1"}, {"深夜树洞", "0", "1"}, {"读书笔记", "0", "0"},
                {"旅行见闻", "1", "0"}, {"校园时光", "0", "0"}, {"小确幸", "0", "1"}, {"给未来的自己", "1", "0"}};
        for (int i = 0; i < topics.length; i++) {
            Data.Topic t = new Data.Topic();
            t.id = i + 1;
            t.content = topics[i][0];
            t.newest = Integer.parseInt(topics[i][1]);
            t.hottest = Integer.parseInt(topics[i][2]);
            db.topics.put(t.id, t);
        }

        recruit(db, 1, 0, "笔友大使招募", "成为笔友大使，帮助新朋友写出第一封信。", now - 10 * day, now + 60 * day, 36);
        recruit(db, 2, 0, "校园通讯员招募", "记录校园里的故事，与更多人分享。", now - 3 * day, now + 30 * day, 12);
        recruit(db, 3, 0, "第一期志愿者招募", "本期报名已结束。", now - 90 * day, now - 30 * day, 120);
        recruit(db, 4, 1, "明信片互寄活动", "报名后，我们会把你的明信片寄给远方的笔友。", now - 5 * day, now + 45 * day, 58);
        recruit(db, 5, 1, "节日贺卡活动", "写一张贺卡，送给想念的人。", now - 1 * day, now + 20 * day, 7);

        String[][] faqs = {
                {"如何给陌生人写信？", "在写信页选择“陌生人”，可按城市和性别筛选，信件会寄给合适的笔友，或进入随机信池等人捞起。"},
                {"邮票有什么用？", "给笔友写信需要贴一枚邮票；回复对方的来信可以免费一次。"},
                {"如何获得积分？", "每日签到可获得积分，新用户注册和邀请好友也会获得积分奖励。"},
                {"积分可以做什么？", "在商城中用积分兑换邮票、信纸和礼包。"},
                {"什么是树洞？", "树洞是匿名或公开分享心情的地方，可以选择仅自己可见。"},
                {"如何注销账号？", "在设置-账号安全中验证手机号后即可注销，注销后数据无法恢复。"},
                {"未来信什么时候送达？", "未来信会在你选择的日期送达收信人的信箱。"},
                {"如何屏蔽某个用户？", "在对方主页右上角的菜单中选择屏蔽，屏蔽后互相看不到对方的树洞和来信。"}};
        db.faqs.addAll(Arrays.asList(faqs));

        db.banners.add(new Object[]{1, image(db, "banner-1", 320, 120, 0x42A5F5, 0xFFFFFF)});
        db.banners.add(new Object[]{2, image(db, "banner-2", 320, 120, 0xAB47BC, 0xFFFFFF)});
        db.banners.add(new Object[]{0, image(db, "banner-3", 320, 120, 0x26A69A, 0xFFFFFF)});
        int[] colors = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};
        for (int i = 0; i < colors.length; i++) {
            db.portraits.add(new String[]{image(db, "portrait-" + (i + 1), 96, 96, colors[i], 0xFFFFFF), "头像" + (i + 1)});
        }
        db.lookFors.addAll(List.of("倾听者", "同城笔友", "同龄人", "异地笔友", "兴趣相投", "随便聊聊"));
        db.talkOuts.put("兴趣", List.of("摄影", "绘画", "手账", "烹饪", "养猫", "养狗"));
        db.talkOuts.put("运动", List.of("跑步", "篮球", "羽毛球", "游泳", "骑行", "瑜伽"));
        db.talkOuts.put("音乐", List.of("流行", "民谣", "古典", "摇滚", "说唱", "爵士"));
        db.talkOuts.put("阅读", List.of("小说", "诗歌", "历史", "科幻", "散文", "漫画"));
        db.talkOuts.put("影视", List.of("电影", "纪录片", "动画", "综艺", "悬疑", "喜剧"));

        db.versionCode = 20100;
        db.minVersionCode = 20000;
        db.version.putAll(Data.m("versionName", "2.1.0", "versionNo", "2.1.0", "title", "发现新版本",
                "content", "1. 优化写信体验\n2. 修复已知问题", "downloadPage", "https://download.example/app"));
        db.emailPrice = 0;
        db.paperPrice = 19.9;
    }

    private static void stamp(Data db, long id, String title, String content, int integral, double money,
                              double original, int hot, int color) {
        Data.Goods g = goods(db, id, 0, title, content, integral, money, original, hot);
        g.style = "邮票";
        g.img = image(db, "stamp-" + id, 120, 120, color, 0xFFFFFF);
    }

    private static void paper(Data db, long id, String title, String style, int integral, double money,
                              double original, int color) {
        Data.Goods g = goods(db, id, 1, title, style + "风格的信纸", integral, money, original, 0);
        g.style = style;
        g.img = image(db, "paper-" + id, 100, 162, color, 0x999999);
    }

    private static Data.Goods goods(Data db, long id, int type, String title, String content, int integral,
                                    double money, double original, int hot) {
        Data.Goods g = new Data.Goods();
        g.id = id;
        g.type = type;
        g.title = title;
        g.content = content;
        g.integral = integral;
        g.money = money;
        g.original = original;
        g.hot = hot;
        db.goods.put(id, g);
        return g;
    }

    private static void pack(Data db, long id, String title, String content, double money, int integral,
                             int color, long... subs) {
        Data.Pack p = new Data.Pack();
        p.id = id;
        p.title = title;
        p.content = content;
        p.money = money;
        p.integral = integral;
        p.img = image(db, "package-" + id, 160, 120, color, 0xFFFFFF);
        for (int i = 0; i + 1 < subs.length; i += 2) p.subs.put(subs[i], (int) subs[i + 1]);
        db.packs.put(id, p);
    }

    private static void recruit(Data db, long id, int kind, String title, String content, long start, long end, int will) {
        Data.Recruit r = new Data.Recruit();
        r.id = id;
        r.kind = kind;
        r.title = title;
        r.content = content;
        r.start = start;
        r.end = end;
        r.baseWill = will;
        db.recruits.put(id, r);
    }

    /** Stores a generated PNG under files/seed-name.png and answers its stored path. */
    private static String image(Data db, String name, int w, int h, int fill, int border) {
        String file = "seed-" + name + ".png";
        db.files.put(file, new Data.StoredFile("image/png", png(w, h, fill, border)));
        return "files/" + file;
    }

    /** A plain RGB PNG: a filled box with a 4-pixel border. */
    static byte[] png(int w, int h, int fill, int border) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = x < 4 || y < 4 || x >= w - 4 || y >= h - 4 ? border : fill;
                        z.write(c >> 16 & 0xFF);
                        z.write(c >> 8 & 0xFF);
                        z.write(c & 0xFF);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
