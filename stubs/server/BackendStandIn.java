import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (not the real one): a small working server on 127.0.0.1, http :80 and https :443.
 * It answers every host by path (the app calls the same paths on several hosts), keeps its state in memory, seeded
 * from a JSON file (stubs/server/seed.json), and computes every answer from the request and that state.
 * Run: java stubs/server/BackendStandIn.java [--seed FILE] [--keystore FILE.p12] [--storepass PW] [--addr IP]
 * (tools/standin.sh makes the keystore and starts it).
 * JSON answers: {"status":"200","msg":..,"obj":..}; other status strings refuse. Images: GET /img/NAME.png gives a
 * placeholder PNG; any other GET gives a small HTML page with its title. GET /standin/sms?phone=P gives the last
 * code texted to P (the SMS a user reads); GET /standin/login?phone=P gives a token for P as login.do would (for
 * tests); GET /standin/requests[?path=P] lists the requests received (method, host, path, params, token) for checks.
 */
public class BackendStandIn {

    static final String SITE = "http://www.han2design.example";
    static final String IMG = SITE + "/img/";
    // 签名用的盐, 与 app 相同
    static final String VFCODE_SALT = "YOUR_VFCODE_SALT";
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    // 验证码有效期
    static final long CODE_LIFE_MS = 5 * 60 * 1000L;

    /** A request, read once: params from the query and the form body, token = raw Authorization header. */
    static class Req {
        String method, host, path, token;
        Map<String, String> params = new LinkedHashMap<>();
        List<byte[]> files = new ArrayList<>();                            // G6: multipart file parts

        String p(String name) {
            return params.get(name);
        }

        /** The user named by the token, or null. */
        Map<String, Object> user() {
            String phone = token == null ? null : tokens.get(token);
            return phone == null ? null : users.get(phone);
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** path -> handler; the host does not matter. */
    static final Map<String, Handler> ROUTES = new HashMap<>();

    // ---- state ----
    static Map<String, Object> seed;
    static final Map<String, String[]> codes = new HashMap<>();            // phone -> {code, issued millis}
    static final Map<String, String> tokens = new HashMap<>();             // token -> phone
    static final Map<String, Map<String, Object>> users = new LinkedHashMap<>(); // phone -> user
    static final List<Map<String, String>> actions = new ArrayList<>();    // action reports
    static final Map<String, Map<String, String>> phoneInfos = new LinkedHashMap<>(); // phone -> device info
    static final Map<String, Map<String, Object>> payOrders = new LinkedHashMap<>(); // order id -> order
    static final List<Map<String, Object>> requests = new ArrayList<>();   // received requests, for checks
    static final Map<String, Map<String, Set<Integer>>> savedBy = new HashMap<>(); // phone -> ckcwType -> ids

    static final SecureRandom RND = new SecureRandom();
    static KeyPair alipayKey;                                              // signs Alipay order strings
    static final Map<String, byte[]> pngs = new HashMap<>();

    static void routes() {
        // BaseActivity.uploadHBActionFlag: 行为记录
        ROUTES.put("/appinf/appandroidinfo2", r -> {
            actions.add(r.params);
            return ok("记录成功", null);
        });
        // HBMainActivity: 登录框开关, 版本, 广告, 手机信息
        ROUTES.put("/api/azdlngxdialog", r -> Boolean.TRUE.equals(seed.get("loginDialog"))
                ? ok("显示登录框", null) : fail("201", "不显示登录框"));
        ROUTES.put("/api/azdlngx", BackendStandIn::version);
        ROUTES.put("/addad/getads", BackendStandIn::ad);
        ROUTES.put("/appinf/appphoneinfo", r -> {
            phoneInfos.put(r.p("pi_phone"), r.params);
            return ok("保存成功", null);
        });
        // 验证码, 登录
        ROUTES.put("/app/getVfCode2.do", BackendStandIn::vfCode);
        ROUTES.put("/app/login.do", BackendStandIn::login);
        // 咨询支付
        ROUTES.put("/apipay/appgetzixunorder", r -> payOrder(r, "alipay"));
        ROUTES.put("/apipay/getWxzxo", r -> payOrder(r, "wxpay"));
        // 作品详情与收藏 (作品 / 设计师 / 图片)
        ROUTES.put("/app/getCollectionDetail.do", BackendStandIn::collectionDetail);
        ROUTES.put("/app/saveWorks.do", r -> collect(r, true));
        ROUTES.put("/app/quitWorks.do", r -> collect(r, false));
        // G6 收藏与设计师: 收藏列表, 设计师详情与作品, 评价
        ROUTES.put("/app/getWorksList.do", BackendStandIn::worksList);
        ROUTES.put("/app/queryDesignerDetail.do", BackendStandIn::designerDetail);
        ROUTES.put("/app/getDesignerCollection.do", BackendStandIn::designerWorks);
        ROUTES.put("/sjs/pjlist", BackendStandIn::reviewList);
        ROUTES.put("/app/saveEvaluationInfo.do", BackendStandIn::saveReview);
        // 短信: 发给该手机号的最近一条验证码（用户在手机上看到的）
        ROUTES.put("/standin/sms", r -> codes.containsKey(r.p("phone")) ? codes.get(r.p("phone"))[0] : "");
        // 检查用: 给该手机号一个登录令牌（与 login.do 的相同）, 供测试直接登录
        ROUTES.put("/standin/login", r -> {
            users.computeIfAbsent(r.p("phone"), k -> newUser(k));
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, r.p("phone"));
            return token;
        });
        // 检查用: 收到的请求
        ROUTES.put("/standin/requests", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : requests) {
                if (r.p("path") == null || r.p("path").equals(q.get("path"))) out.add(q);
            }
            return out;
        });
    }

    // ---- handlers ----

    static Object version(Req r) {
        Map<String, Object> v = map(seed.get("version"));
        String name = (String) v.get("name");
        if (compareVersion(name, r.p("app_Version")) <= 0) return fail("201", "已是最新版本");
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("version", name);
        obj.put("code", v.get("code"));
        obj.put("title", "发现新版本 " + name);
        obj.put("message", v.get("message"));
        obj.put("positive", "立即更新");
        obj.put("negative", "以后再说");
        obj.put("url", v.get("url"));
        return ok("有新版本", obj);
    }

    static Object ad(Req r) {
        for (Object o : list(seed.get("ads"))) {
            Map<String, Object> a = map(o);
            if (String.valueOf(a.get("id")).equals(r.p("ad_id"))) {
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("ad_id", a.get("id"));
                obj.put("ad_during", a.get("during"));
                obj.put("ad_androidimg", img(a.get("image")));
                obj.put("ad_title", a.get("title"));
                obj.put("ad_url", a.get("url"));
                return ok("成功", obj);
            }
        }
        return fail("201", "没有广告");
    }

    static Object vfCode(Req r) {
        String phone = r.p("phone");
        if (!signOk(phone, VFCODE_SALT, r)) return fail("400", "签名错误");
        if (!phone.matches("1\\d{10}")) return fail("400", "手机号有误");
        StringBuilder code = new StringBuilder();
        for (int i = 4 + RND.nextInt(3); i > 0; i--) code.append(RND.nextInt(10));
        codes.put(phone, new String[]{code.toString(), String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS to " + phone + ": code " + code);
        return ok("验证码已发送", phone + ":" + code);
    }

    static Object login(Req r) {
        String phone = r.p("phone");
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(r.p("vFcode"))
                || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE_MS) {
            return fail("400", "验证码错误或已过期");
        }
        codes.remove(phone);
        Map<String, Object> user = users.computeIfAbsent(phone, k -> newUser(k));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("access_token", token);
        obj.put("phone", phone);
        obj.put("nickname", user.get("nickname"));
        return ok("登录成功", obj);
    }

    static Map<String, Object> newUser(String phone) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("phone", phone);
        u.put("nickname", "用户" + phone.substring(phone.length() - 4));
        return u;
    }

    /** 咨询订单: zx_user, time, sign, zx_odid, zx_price (元). Alipay -> signed order string; WeChat -> PayReq params. */
    static Object payOrder(Req r, String channel) throws Exception {
        String phone = r.p("zx_user");
        if (!signOk(phone, SIGN_SALT, r)) return fail("400", "签名错误");
        int price;
        try {
            price = Integer.parseInt(r.p("zx_price"));
        } catch (Exception e) {
            return fail("400", "金额有误");
        }
        if (price <= 0) return fail("400", "金额有误");
        Map<String, Object> pay = map(seed.get("pay"));
        String odid = r.p("zx_odid");
        String subject = pay.get("subject") + " " + price + "元";
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("odid", odid);
        order.put("user", phone);
        order.put("price", price);
        order.put("channel", channel);
        order.put("state", "unpaid");
        order.put("time", now());
        payOrders.put(odid, order);

        if (channel.equals("alipay")) {
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("out_trade_no", odid);
            biz.put("total_amount", price + ".00");
            biz.put("subject", subject);
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("timeout_express", "30m");
            TreeMap<String, String> p = new TreeMap<>();
            p.put("app_id", (String) pay.get("alipayAppId"));
            p.put("biz_content", Json.write(biz));
            p.put("charset", "utf-8");
            p.put("format", "JSON");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now());
            p.put("version", "1.0");
            StringBuilder content = new StringBuilder(), info = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                info.append(info.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(enc(e.getValue()));
            }
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(alipayKey.getPrivate());
            s.update(content.toString().getBytes(StandardCharsets.UTF_8));
            info.append("&sign=").append(enc(Base64.getEncoder().encodeToString(s.sign())));
            order.put("orderInfo", info.toString());
            return ok("下单成功", info.toString());
        }

        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", (String) pay.get("wxAppId"));
        p.put("partnerid", (String) pay.get("wxPartnerId"));
        p.put("prepayid", "wx" + System.currentTimeMillis() + RND.nextInt(1000000));
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            content.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        content.append("key=").append(pay.get("wxKey"));
        Map<String, Object> obj = new LinkedHashMap<>(p);
        obj.put("sign", md5(content.toString()).toUpperCase());
        order.put("prepayid", p.get("prepayid"));
        return ok("下单成功", obj);
    }

    // ---- 作品, 图片, 设计师与收藏 ----
    // seed "works" and "designers"; a work's pictures are numbered from 1: picture id = work id * 100 + number,
    // image img("work<work id>-<number>"). Saved ids per user and ckcwType: 1 work, 2 designer, 3 picture.

    /** The user's saved ids of a ckcwType, in saving order; an empty set without a user. */
    static Set<Integer> saved(Req r, String type) {
        Map<String, Object> u = r.user();
        if (u == null) return new LinkedHashSet<>();
        return savedBy.computeIfAbsent((String) u.get("phone"), k -> new HashMap<>())
                .computeIfAbsent(type, k -> new LinkedHashSet<>());
    }

    static Map<String, Object> work(Object id) {
        return find("works", id);
    }

    static Map<String, Object> designer(Object id) {
        return find("designers", id);
    }

    static Map<String, Object> find(String key, Object id) {
        for (Object o : list(seed.get(key))) {
            if (String.valueOf(map(o).get("id")).equals(String.valueOf(id))) return map(o);
        }
        return null;
    }

    static int num(Object o) {
        return ((Number) o).intValue();
    }

    /** saveWorks.do / quitWorks.do: ckcwType and worksId, for the user of the token. */
    static Object collect(Req r, boolean save) {
        if (r.user() == null) return fail("401", "请先登录");
        String type = r.p("ckcwType");
        int id;
        try {
            id = Integer.parseInt(r.p("worksId"));
        } catch (Exception e) {
            return fail("400", "没有这个收藏");
        }
        Map<String, Object> w = work(id / 100);
        boolean known = "1".equals(type) ? work(id) != null : "2".equals(type) ? designer(id) != null
                : "3".equals(type) && w != null && id % 100 >= 1 && id % 100 <= num(w.get("pictures"));
        if (!known) return fail("400", "没有这个收藏");
        if (save) saved(r, type).add(id);
        else saved(r, type).remove(id);
        return ok(save ? "收藏成功" : "已取消收藏", null);
    }

    /** 作品详情: collectionId -> the work with its designer and pictures, ckwStatus 1 when the user saved it. */
    static Object collectionDetail(Req r) {
        Map<String, Object> w = work(r.p("collectionId"));
        if (w == null) return fail("400", "没有这个作品");
        Map<String, Object> d = designer(w.get("designer"));
        int id = num(w.get("id"));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("id", id);
        obj.put("ckc_name", w.get("name"));
        obj.put("ckc_type", w.get("type"));
        obj.put("ckc_acreage", w.get("acreage"));
        obj.put("ckc_countries", d.get("country"));
        obj.put("ckc_province", w.get("province"));
        obj.put("ckc_ckuId", d.get("id"));
        obj.put("cm_Name", d.get("name"));
        obj.put("cku_url", img(d.get("avatar")));
        obj.put("ckwStatus", saved(r, "1").contains(id) ? 1 : 0);
        obj.put("picNum", w.get("pictures"));
        obj.put("picInfo", pictures(r, w));
        return ok("成功", obj);
    }

    /** A work's pictures: id, ckcf_index, ckf_url, ckwStatus (1 when the user saved the picture). */
    static List<Object> pictures(Req r, Map<String, Object> w) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= num(w.get("pictures")); i++) {
            int pid = num(w.get("id")) * 100 + i;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", pid);
            p.put("ckcf_index", i);
            p.put("ckf_url", img("work" + w.get("id") + "-" + i));
            p.put("ckwStatus", saved(r, "3").contains(pid) ? 1 : 0);
            out.add(p);
        }
        return out;
    }

    /** One page of a list: pageNow from 1, pageCount items (size when the request gives none). */
    static <T> List<T> page(List<T> all, Req r, int size) {
        int now, count;
        try {
            now = Integer.parseInt(r.p("pageNow"));
        } catch (Exception e) {
            now = 1;
        }
        try {
            count = Integer.parseInt(r.p("pageCount"));
        } catch (Exception e) {
            count = size;
        }
        int from = Math.max(0, (now - 1) * count);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    // ---- G6 收藏列表, 设计师详情、作品、价格、成交记录、评价 ----
    // seed "designerPrices" (designer, type, start, end: 元/m²), "deals" (designer, type = 业态名称, count, price),
    // "reviews" (designer, name, avatar, project, acreage, province, finish, professional, admirable: 1-5 stars,
    // comment, reply, time, pictures = count). Reviews sent through saveEvaluationInfo.do go to addedReviews.

    static final List<Map<String, Object>> addedReviews = new ArrayList<>();

    /** getWorksList.do: the user's saved works (worksType 1), designers (2) or pictures (3), newest first, paged. */
    static Object worksList(Req r) {
        if (r.user() == null) return fail("401", "请先登录");
        String type = r.p("worksType");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return fail("400", "没有这种收藏");
        List<int[]> records = new ArrayList<>();                           // {record number, saved id}
        for (int id : saved(r, type)) records.add(new int[]{records.size() + 1, id});
        Collections.reverse(records);
        List<Object> out = new ArrayList<>();
        for (int[] rec : page(records, r, 10)) {
            Map<String, Object> o = new LinkedHashMap<>();
            if (type.equals("1")) {
                Map<String, Object> w = work(rec[1]);
                o.put("id", rec[0]);
                o.put("cid", rec[1]);
                o.put("ckf_url", img("work" + rec[1] + "-1"));
                o.put("ckc_name", w.get("name"));
                o.put("ckc_acreage", String.valueOf(w.get("acreage")));
                o.put("ckc_countries", designer(w.get("designer")).get("country"));
                o.put("ckc_province", w.get("province"));
                o.put("ckc_type", String.valueOf(w.get("type")));
            } else if (type.equals("2")) {
                o.putAll(designerCard(designer(rec[1])));
            } else {
                o.put("id", rec[0]);
                o.put("works_id", rec[1]);
                o.put("ckf_url", img("work" + rec[1] / 100 + "-" + rec[1] % 100));
                o.put("ckwStatus", 0);                                     // in this list the app reads 0 as saved
            }
            out.add(o);
        }
        return ok("成功", out);
    }

    /** A designer as a list row (StylistCollectBean): types as cku_dicTypes. */
    static Map<String, Object> designerCard(Map<String, Object> d) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("cku_id", d.get("id"));
        o.put("cm_Name", d.get("name"));
        o.put("cm_type", "1");                                             // 个人设计师 (2 = 公司)
        o.put("cku_year", d.get("year"));
        o.put("cku_countries", d.get("country"));
        o.put("cku_province", d.get("province"));
        o.put("collection_count", worksOf(d).size());
        o.put("ckf_url", img(d.get("avatar")));
        List<Object> types = new ArrayList<>();
        for (Object t : list(d.get("types"))) types.add(map2("dic_value", t));
        o.put("cku_dicTypes", types);
        return o;
    }

    static List<Map<String, Object>> worksOf(Map<String, Object> d) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(seed.get("works"))) {
            if (String.valueOf(map(o).get("designer")).equals(String.valueOf(d.get("id")))) out.add(map(o));
        }
        return out;
    }

    static int browse(Map<String, Object> d) {
        int n = 0;
        for (Map<String, Object> w : worksOf(d)) n += num(w.get("share"));
        return n;
    }

    /** queryDesignerDetail.do: cku_id; classIfy only of ckc_type when given; ckwStatus 1 when the user follows. */
    static Object designerDetail(Req r) {
        Map<String, Object> d = designer(r.p("cku_id"));
        if (d == null) return fail("400", "没有这个设计师");
        int id = num(d.get("id"));
        List<Map<String, Object>> works = worksOf(d);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("cm_Name", d.get("name"));
        obj.put("collnum", works.size());
        obj.put("cku_countries", d.get("country"));
        obj.put("cku_province", d.get("province"));
        obj.put("cku_year", d.get("year"));
        obj.put("indexbgUrl", "");
        obj.put("cku_introduce", d.get("intro"));
        obj.put("cku_userType", 1);
        obj.put("ckf_bgurl", works.isEmpty() ? "" : img("work" + works.get(0).get("id") + "-1"));
        obj.put("ckf_url", img(d.get("avatar")));
        obj.put("ckwStatus", saved(r, "2").contains(id) ? 1 : 0);
        obj.put("cku_works", works.size());
        obj.put("cku_browse", browse(d));
        List<Object> prices = new ArrayList<>();
        String type = r.p("ckc_type");
        for (Object o : list(seed.get("designerPrices"))) {
            Map<String, Object> p = map(o);
            if (num(p.get("designer")) != id || (type != null && !type.isEmpty() && !type.equals(String.valueOf(p.get("type"))))) continue;
            Map<String, Object> c = map2("ckd_Value", p.get("type"));
            c.put("ckd_startprice", p.get("start"));
            c.put("ckd_endprice", p.get("end"));
            prices.add(c);
        }
        obj.put("classIfy", prices);
        List<Object> deals = new ArrayList<>();
        for (Object o : list(seed.get("deals"))) {
            Map<String, Object> p = map(o);
            if (num(p.get("designer")) != id) continue;
            Map<String, Object> c = map2("ckc_type", p.get("type"));
            c.put("typeNum", p.get("count"));
            c.put("ckc_price", p.get("price"));
            deals.add(c);
        }
        obj.put("clinch", deals);
        double[] sum = new double[3];
        List<Map<String, Object>> reviews = reviewsOf(id);
        for (Map<String, Object> v : reviews) {
            sum[0] += num(v.get("finish"));
            sum[1] += num(v.get("professional"));
            sum[2] += num(v.get("admirable"));
        }
        int n = Math.max(1, reviews.size());
        Map<String, Object> eval = map2("cke_isFinishTime", round1(sum[0] / n));
        eval.put("cke_isProfessionalleve", round1(sum[1] / n));
        eval.put("cke_isadmirable", round1(sum[2] / n));
        obj.put("evaluation", eval);
        return ok("成功", obj);
    }

    /** getDesignerCollection.do: ckc_ckuId; the designer's works, paged, with header numbers. */
    static Object designerWorks(Req r) {
        Map<String, Object> d = designer(r.p("ckc_ckuId"));
        if (d == null) return fail("400", "没有这个设计师");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> w : page(worksOf(d), r, 10)) {
            Map<String, Object> o = map2("id", w.get("id"));
            o.put("ckc_type", String.valueOf(w.get("type")));
            o.put("ckc_name", w.get("name"));
            o.put("ckf_url", img("work" + w.get("id") + "-1"));
            rows.add(o);
        }
        Map<String, Object> obj = map2("cku_year", d.get("year"));
        obj.put("works", worksOf(d).size());
        obj.put("browse", browse(d));
        obj.put("collection", rows);
        return ok("成功", obj);
    }

    /** A designer's reviews, newest first: added ones, then the seed's. Each gets "key" for its picture names. */
    static List<Map<String, Object>> reviewsOf(int designer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = addedReviews.size() - 1; i >= 0; i--) {
            if (num(addedReviews.get(i).get("designer")) == designer) out.add(addedReviews.get(i));
        }
        List<Object> seeded = list(seed.get("reviews"));
        for (int i = 0; i < seeded.size(); i++) {
            Map<String, Object> v = map(seeded.get(i));
            v.put("key", "review" + (i + 1));
            if (num(v.get("designer")) == designer) out.add(v);
        }
        return out;
    }

    /** sjs/pjlist: cku_id, paged; stars as eval (the mean of the three), pictures joined by '#' in imgarr. */
    static Object reviewList(Req r) {
        Map<String, Object> d = designer(r.p("cku_id"));
        if (d == null) return fail("400", "没有这个设计师");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : page(reviewsOf(num(d.get("id"))), r, 10)) {
            Map<String, Object> o = map2("cm_Name", v.get("name"));
            o.put("ckf_url", v.get("avatar") == null ? "" : img(v.get("avatar")));
            o.put("ckc_acreage", v.get("acreage") == null ? "" : String.valueOf(v.get("acreage")));
            o.put("ckc_province", v.get("province") == null ? "" : v.get("province"));
            o.put("dic_Name", v.get("project") == null ? "" : v.get("project"));
            o.put("ckr_common", v.get("reply") == null ? "" : v.get("reply"));
            o.put("cke_comments", v.get("comment"));
            o.put("cke_createTime", v.get("time"));
            double mean = (num(v.get("finish")) + num(v.get("professional")) + num(v.get("admirable"))) / 3.0;
            o.put("eval", String.valueOf(round1(mean)));
            StringBuilder imgs = new StringBuilder();
            for (int i = 1; i <= num(v.get("pictures")); i++) imgs.append(img(v.get("key") + "-" + i)).append('#');
            o.put("imgarr", imgs.toString());
            out.add(o);
        }
        return ok("成功", out);
    }

    /** saveEvaluationInfo.do (multipart): cku_id, cke_comments, three stars 1-5, files (empty ones are no picture). */
    static Object saveReview(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return fail("401", "请先登录");
        Map<String, Object> d = designer(r.p("cku_id"));
        if (d == null) return fail("400", "没有这个设计师");
        String comment = r.p("cke_comments");
        if (comment == null || comment.trim().isEmpty()) return fail("400", "请输入评价内容");
        Map<String, Object> v = new LinkedHashMap<>();
        String[][] stars = {{"finish", "cke_isFinishTime"}, {"professional", "cke_isProfessionalleve"}, {"admirable", "cke_isadmirable"}};
        for (String[] s : stars) {
            int n;
            try {
                n = Integer.parseInt(r.p(s[1]));
            } catch (Exception e) {
                return fail("400", "评分有误");
            }
            if (n < 1 || n > 5) return fail("400", "评分有误");
            v.put(s[0], n);
        }
        int pictures = 0;
        for (byte[] f : r.files) if (f.length > 0) pictures++;
        v.put("designer", d.get("id"));
        v.put("name", u.get("nickname"));
        v.put("comment", comment);
        v.put("time", now());
        v.put("pictures", pictures);
        v.put("key", "added" + (addedReviews.size() + 1));
        addedReviews.add(v);
        return ok("评价成功", null);
    }

    static double round1(double x) {
        return Math.round(x * 10) / 10.0;
    }

    static Map<String, Object> map2(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** multipart/form-data (G6, saveEvaluationInfo.do): text parts into params, file parts' bytes into files. */
    static void parseMultipart(byte[] body, String ct, Req r) {
        String boundary = "--" + ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) r.files.add(bytes);
            else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers ----

    static Map<String, Object> ok(String msg, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "200");
        m.put("msg", msg);
        if (obj != null) m.put("obj", obj);
        return m;
    }

    static Map<String, Object> fail(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    /** The app's sign: md5(md5(value) + salt + md5(time)), lowercase hex. */
    static boolean signOk(String value, String salt, Req r) {
        String time = r.p("time");
        return value != null && time != null && md5(md5(value) + salt + md5(time)).equals(r.p("sign"));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Image name in the seed -> URL served by this stand-in. */
    static String img(Object name) {
        return IMG + name + ".png";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    // ---- serving ----

    static void serve(HttpExchange ex) {
        try {
            Req r = read(ex);
            Handler h = ROUTES.get(r.path);
            int code = 200;
            String type = "application/json;charset=utf-8";
            byte[] body;
            Object out = null;
            if (h != null) {
                synchronized (BackendStandIn.class) {
                    out = h.handle(r);
                }
                body = Json.write(out).getBytes(StandardCharsets.UTF_8);
            } else if (r.method.equals("GET") && r.path.startsWith("/img/")) {
                type = "image/png";
                body = png(r.path.substring(5).replaceFirst("\\.png$", ""));
            } else if (r.method.equals("GET")) {
                type = "text/html;charset=utf-8";
                body = html(r).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                out = fail("404", "没有这个接口: " + r.path);
                body = Json.write(out).getBytes(StandardCharsets.UTF_8);
            }
            if (!r.path.startsWith("/standin/")) {
                String status = out instanceof Map ? String.valueOf(map(out).get("status")) : String.valueOf(code);
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("time", now());
                q.put("method", r.method);
                q.put("host", r.host);
                q.put("path", r.path);
                q.put("params", r.params);
                q.put("token", r.token);
                q.put("status", status);
                synchronized (BackendStandIn.class) {
                    requests.add(q);
                }
                System.out.println(now() + " " + r.method + " " + r.host + r.path + " " + Json.write(r.params)
                        + (r.token != null ? " token=" + r.token : "") + " -> " + status);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] body = Json.write(fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, body.length);
                ex.getResponseBody().write(body);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (ct != null && ct.startsWith("multipart/form-data")) {
            parseMultipart(body, ct, r);                                   // G6
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A placeholder PNG, its colour taken from the name. */
    static synchronized byte[] png(String name) throws Exception {
        byte[] b = pngs.get(name);
        if (b == null) {
            BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            Color c = new Color(0x808080 | (name.hashCode() & 0x7f7f7f));
            g.setColor(c);
            g.fillRect(0, 0, 160, 120);
            g.setColor(c.darker());
            g.fillRect(0, 80, 160, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            b = out.toByteArray();
            pngs.put(name, b);
        }
        return b;
    }

    /** A small web page; its title from the seed's "pages" (by path), else the path. */
    static String html(Req r) {
        Object t = map(seed.get("pages")).get(r.path);
        String title = (t != null ? String.valueOf(t) : r.path)
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + r.host + r.path.replace("<", "&lt;") + "</p></body></html>";
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Map<String, String> opt = new HashMap<>();
        opt.put("--seed", "stubs/server/seed.json");
        opt.put("--keystore", "target/standin/keystore.p12");
        opt.put("--storepass", "changeit");
        opt.put("--addr", "127.0.0.1");
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i], args[i + 1]);

        seed = map(Json.read(new String(Files.readAllBytes(Paths.get(opt.get("--seed"))), StandardCharsets.UTF_8)));
        for (Object o : list(seed.get("users"))) {
            Map<String, Object> u = map(o);
            users.put((String) u.get("phone"), u);
        }
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        alipayKey = kpg.generateKeyPair();
        routes();

        HttpServer http = HttpServer.create(new InetSocketAddress(opt.get("--addr"), 80), 0);
        http.createContext("/", BackendStandIn::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();

        char[] pw = opt.get("--storepass").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(opt.get("--keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(opt.get("--addr"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", BackendStandIn::serve);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        System.out.println("BackendStandIn up: " + opt.get("--addr") + " http :80, https :443, seed " + opt.get("--seed"));
    }

    /** A tiny JSON reader (to Map, List, String, Long/Double, Boolean, null) and writer. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object read(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw j.err();
            return v;
        }

        RuntimeException err() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw err();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw err();
                    m.put(k, value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == '}') return m;
                    if (d != ',') throw err();
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == ']') return l;
                    if (d != ',') throw err();
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw err();
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        String string() {
            if (s.charAt(i++) != '"') throw err();
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof Iterable) {
                sb.append('[');
                boolean first = true;
                for (Object v : (Iterable<?>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(v, sb);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                String s = o.toString();
                sb.append('"');
                for (int k = 0; k < s.length(); k++) {
                    char c = s.charAt(k);
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c == '\n') sb.append("\\n");
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
