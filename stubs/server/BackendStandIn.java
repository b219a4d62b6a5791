import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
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
 * tests); GET /standin/requests[?path=P] lists the requests received (method, scheme, host, path, params, token)
 * for checks.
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
        List<byte[]> files = new ArrayList<>();                            // multipart file parts

        String p(String name) {
            return params.get(name);
        }

        /** The user named by the token, or null. */
        Map<String, Object> user() {
            String phone = token == null ? null : tokens.get(token);
            return phone == null ? null : users.get(phone);
        }
    }

    /** A handler's answer that is a web page, not JSON. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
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
    // G7: avatars uploaded per phone (count, for image names)
    static final Map<String, Integer> uploads = new HashMap<>();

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
        // ---- G7: 消息, 设置, 资料, 旧首页 (作品 / 设计师列表, 韩国资讯) ----
        ROUTES.put("/app/getCmKfigureMessage.do", BackendStandIn::messages);
        ROUTES.put("/app/updateUserIsnotice.do", BackendStandIn::isNotice);
        ROUTES.put("/app/getUserInfo.do", r -> userInfo(r, false));
        ROUTES.put("/app/getUserAppInfo.do", r -> userInfo(r, true));
        ROUTES.put("/app/updateAppUserInfo.do", BackendStandIn::updateUserInfo);
        ROUTES.put("/app/uploadFilePic.do", BackendStandIn::uploadPic);
        ROUTES.put("/app/getIndexCollection.do", BackendStandIn::indexCollection);
        ROUTES.put("/app/queryDesigner.do", BackendStandIn::queryDesigner);
        ROUTES.put("/app/queryKoreaNews.do", BackendStandIn::koreaNews);
        ROUTES.put("/app/queryKoreaNewsDetail.do", BackendStandIn::koreaNewsDetail);
        // ---- end G7 ----
        // G6 收藏与设计师: 收藏列表, 设计师详情与作品, 评价
        ROUTES.put("/app/getWorksList.do", BackendStandIn::worksList);
        ROUTES.put("/app/queryDesignerDetail.do", BackendStandIn::designerDetail);
        ROUTES.put("/app/getDesignerCollection.do", BackendStandIn::designerWorks);
        ROUTES.put("/sjs/pjlist", BackendStandIn::reviewList);
        ROUTES.put("/app/saveEvaluationInfo.do", BackendStandIn::saveReview);
        // ---- G3 首页 (办公室 / 作品两个页签): 作品格与横幅, 按空间类型分页 ----
        ROUTES.put("/app/gnindex2", BackendStandIn::homeCells);
        // ---- G3 end ----
        // ---- G5: 现场直击案例, 订单与分期付款 (handlers: the G5 block below) ----
        ROUTES.put("/api/hbnsousuoxczj2", BackendStandIn::g5Cases);
        ROUTES.put("/odapi/getappodlist", BackendStandIn::g5Orders);
        ROUTES.put("/odapi/getwebfxid", BackendStandIn::g5QuotePage);
        ROUTES.put("/apipay/appgetfenpiorder", r -> g5PayInstalment(r, "alipay"));
        ROUTES.put("/apipay/crtWxofenpi", r -> g5PayInstalment(r, "wxpay"));
        // ---- end G5 ----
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

        // ---- G4 forms: requirement forms, call-backs, messages, customisation, quotes ----
        g4Routes();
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
        // No text message leaves this server. The code is only printed to standard output and kept
        // in codes, where GET /standin/sms reads it.
        System.out.println("SMS to " + phone + ": code " + code);
        return ok("验证码已发送", null);                                   // the code goes by SMS only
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
        // The prepay id is made up here. In WeChat Pay a prepay id comes from WeChat's
        // unified-order API, so the WeChat app would not take these parameters to a real payment.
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
    // image picture(work id, number). Saved ids per user and ckcwType: 1 work, 2 designer, 3 picture.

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

    /** The image URL of a work's picture (numbered from 1). */
    static String picture(Object workId, int number) {
        return img("work" + workId + "-" + number);
    }

    /** A work's pictures: id, ckcf_index, ckf_url, ckwStatus (1 when the user saved the picture). */
    static List<Object> pictures(Req r, Map<String, Object> w) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= num(w.get("pictures")); i++) {
            int pid = num(w.get("id")) * 100 + i;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", pid);
            p.put("ckcf_index", i);
            p.put("ckf_url", picture(w.get("id"), i));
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

    // ---- G3 首页: gnindex2 ----
    // The feed of a space type (ckc_type): its seed works in seed order as cellType "1" cells, with the seed
    // "homeBanners" as cellType "2" cells, banner k placed after the k-th work (cellIndex k; after the last work
    // when the type has fewer). Pages of HOME_PAGE cells by pageNow: the app's footer takes a full page of 10 as
    // "more may follow".
    static final int HOME_PAGE = 10;

    static Object homeCells(Req r) {
        String type = r.p("ckc_type");
        List<Map<String, Object>> works = new ArrayList<>();
        for (Object o : list(seed.get("works"))) {
            if (String.valueOf(map(o).get("type")).equals(type)) works.add(map(o));
        }
        List<Object> banners = list(seed.get("homeBanners"));
        List<Object> feed = new ArrayList<>();
        int b = 0;
        for (int i = 0; i < works.size(); i++) {
            feed.add(workCell(works.get(i)));
            while (b < banners.size() && num(map(banners.get(b)).get("index")) <= i + 1) feed.add(bannerCell(banners.get(b++)));
        }
        while (b < banners.size()) feed.add(bannerCell(banners.get(b++)));
        return ok("成功", page(feed, r, HOME_PAGE));
    }

    /** A works cell: the work, its designer's avatar, its pictures; collect = seed count + users who saved it. */
    static Map<String, Object> workCell(Map<String, Object> w) {
        int id = num(w.get("id"));
        int savers = 0;
        for (Map<String, Set<Integer>> byType : savedBy.values()) {
            if (byType.getOrDefault("1", new LinkedHashSet<>()).contains(id)) savers++;
        }
        List<Object> urls = new ArrayList<>();
        for (int i = 1; i <= num(w.get("pictures")); i++) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("ckf_url", picture(id, i));
            urls.add(u);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cellType", "1");
        c.put("id", id);
        c.put("ckc_name", w.get("name"));
        c.put("ckc_type", w.get("type"));
        c.put("ckc_collect", num(w.get("collect")) + savers);
        c.put("ckc_share", w.get("share"));
        c.put("ckc_ckuId", w.get("designer"));
        c.put("ulogo_url", img(designer(w.get("designer")).get("avatar")));
        c.put("urls", urls);
        return c;
    }

    static Map<String, Object> bannerCell(Object banner) {
        Map<String, Object> s = map(banner);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cellType", "2");
        c.put("cellIndex", s.get("index"));
        c.put("cellTitle", s.get("title"));
        c.put("cellQtitle", s.get("qtitle"));
        c.put("cellImaUrl", img(s.get("image")));
        return c;
    }
    // ---- G3 end ----
    // ---- G4 forms: routes and handlers ----

    static final List<Map<String, String>> g4Requirements = new ArrayList<>();           // api/scxq forms
    static final Map<String, Map<String, String>> g4Customisations = new LinkedHashMap<>(); // dz_id -> record
    static final Map<String, Map<String, String>> g4Demands = new LinkedHashMap<>();    // phone -> saveDemand
    static final Map<String, Map<String, String>> g4Reservations = new LinkedHashMap<>(); // phone -> call-back
    static final Map<String, Map<String, String>> g4Advices = new LinkedHashMap<>();    // phone -> message
    static final List<Map<String, String>> g4WxCallBacks = new ArrayList<>();           // saveWxKfigureCallBack
    static int g4NextId = 1;

    /** Required fields of each api/scxq form, by xq_leixing. */
    static final Map<String, String[]> G4_SCXQ_FIELDS = Map.of(
            "1", new String[]{"xq_yonghu", "xq_yetai", "xq_mainji", "xq_chengshi", "xq_diqu", "xq_xxdizhi", "xq_dianhua", "xq_chenhu", "xq_xingbie"},
            "2", new String[]{"xq_yonghu", "xq_yetai", "xq_mainji", "xq_xxdizhi", "xq_dianhua", "xq_chenhu", "xq_xingbie"},
            "3", new String[]{"xq_yonghu", "xq_xxdizhi", "xq_dianhua", "xq_chenhu", "xq_xingbie"},
            "4", new String[]{"xq_yonghu", "xq_dianhua", "xq_chenhu", "xq_xingbie", "xq_yyshijian"},
            "5", new String[]{"xq_yonghu", "xq_liuyan", "xq_dianhua", "xq_chenhu", "xq_xingbie"},
            "6", new String[]{"xq_yonghu", "xq_yetai", "xq_mainji", "xq_xxdizhi", "xq_chengshi", "xq_diqu"});

    static void g4Routes() {
        // 需求表单 (报价 1, 方案 2, 测量 3, 预约回电 4, 留言 5, 服务流程需求 6), same path on every host
        ROUTES.put("/api/scxq", BackendStandIn::g4Requirement);
        // 用户定制: 查询, 新建, 修改
        ROUTES.put("/api/ahqdz", BackendStandIn::g4CustomisationOf);
        ROUTES.put("/api/adzxq", r -> g4SaveCustomisation(r, false));
        ROUTES.put("/api/axgdz", r -> g4SaveCustomisation(r, true));
        // 获取报价: 保存需求并算出报价, 读回已存的需求
        ROUTES.put("/app/saveDemand.do", BackendStandIn::g4SaveDemand);
        ROUTES.put("/app/getxxddUserDemand.do", r -> g4Saved(r, g4Demands));
        // 预约回电, 留言 (按 token 的用户存, 读回上次的)
        ROUTES.put("/app/saveKfigureReservation.do", r -> g4SaveByUser(r, g4Reservations, "ckr_phone", "ckr_user_name", "ckr_sex"));
        ROUTES.put("/app/getxxddUserRvInfo.do", r -> g4Saved(r, g4Reservations));
        ROUTES.put("/app/saveKfigureAdvice.do", r -> g4SaveByUser(r, g4Advices, "cka_phone", "cka_username", "cka_sex", "cka_content"));
        ROUTES.put("/app/getxxddUserMessage.do", r -> g4Saved(r, g4Advices));
        // 获取方案 (微信回电)
        ROUTES.put("/app/saveWxKfigureCallBack.do", BackendStandIn::g4WxCallBack);
    }

    static boolean g4Blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean g4Phone(String s) {
        return s != null && s.trim().matches("1[3-9]\\d{9}");
    }

    static Object g4Requirement(Req r) {
        String[] fields = G4_SCXQ_FIELDS.get(r.p("xq_leixing"));
        if (fields == null) return fail("400", "需求类型有误");
        for (String f : fields) {
            if (g4Blank(r.p(f))) return fail("400", "缺少 " + f);
        }
        if (r.params.containsKey("xq_dianhua") && !g4Phone(r.p("xq_dianhua"))) return fail("400", "手机号有误");
        Map<String, String> q = new LinkedHashMap<>(r.params);
        q.put("xq_id", String.valueOf(g4NextId++));
        q.put("xq_host", r.host);
        q.put("xq_time", now());
        g4Requirements.add(q);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("xq_id", q.get("xq_id"));
        return ok("提交成功", obj);
    }

    static Object g4CustomisationOf(Req r) {
        String phone = r.p("dz_yonghu");
        if (g4Blank(phone)) return fail("400", "缺少用户");
        Map<String, String> found = null;
        for (Map<String, String> c : g4Customisations.values()) {
            if (phone.equals(c.get("dz_yonghu"))) found = c;
        }
        if (found == null) return fail("201", "还没有定制");
        Map<String, Object> obj = new LinkedHashMap<>();
        for (String k : new String[]{"dz_chengshi", "dz_kongjian", "dz_chenghu", "dz_xingbie", "dz_xuqiu", "dz_id"}) {
            obj.put(k, found.getOrDefault(k, ""));
        }
        return ok("查询成功", obj);
    }

    static Object g4SaveCustomisation(Req r, boolean update) {
        String phone = r.p("dz_yonghu");
        if (g4Blank(phone)) return fail("400", "缺少用户");
        Map<String, String> c;
        if (update) {
            c = g4Customisations.get(r.p("dz_id"));
            if (c == null || !phone.equals(c.get("dz_yonghu"))) return fail("400", "没有这条定制");
        } else {
            c = new LinkedHashMap<>();
            c.put("dz_id", String.valueOf(g4NextId++));
            c.put("dz_yonghu", phone);
            g4Customisations.put(c.get("dz_id"), c);
        }
        for (String k : new String[]{"dz_chengshi", "dz_kongjian", "dz_chenghu", "dz_xingbie", "dz_xuqiu"}) {
            c.put(k, r.params.getOrDefault(k, ""));
        }
        c.put("dz_time", now());
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("dz_id", c.get("dz_id"));
        return ok(update ? "修改成功" : "定制成功", obj);
    }

    /** The phone of the token's user, or null. */
    static String g4UserPhone(Req r) {
        Map<String, Object> u = r.user();
        return u == null ? null : (String) u.get("phone");
    }

    static Object g4Saved(Req r, Map<String, Map<String, String>> store) {
        String phone = g4UserPhone(r);
        if (phone == null) return fail("401", "请先登录");
        Map<String, String> saved = store.get(phone);
        return saved == null ? fail("201", "没有记录") : ok("成功", saved);
    }

    static Object g4SaveByUser(Req r, Map<String, Map<String, String>> store, String phoneKey, String... keys) {
        String phone = g4UserPhone(r);
        if (phone == null) return fail("401", "请先登录");
        if (!g4Phone(r.p(phoneKey))) return fail("400", "手机号有误");
        Map<String, String> saved = new LinkedHashMap<>();
        saved.put(phoneKey, r.p(phoneKey));
        for (String k : keys) {
            if (g4Blank(r.p(k))) return fail("400", "缺少 " + k);
            saved.put(k, r.p(k));
        }
        store.put(phone, saved);
        return ok("保存成功", null);
    }

    static Object g4WxCallBack(Req r) {
        if (g4Blank(r.p("name"))) return fail("400", "缺少称呼");
        if (!g4Phone(r.p("phone"))) return fail("400", "手机号有误");
        if (!"1".equals(r.p("gender")) && !"2".equals(r.p("gender"))) return fail("400", "性别有误");
        Map<String, String> c = new LinkedHashMap<>(r.params);
        c.put("time", now());
        g4WxCallBacks.add(c);
        return ok("提交成功", null);
    }

    /** saveDemand.do: stores the demand of the token's user and prices it from area and type (seed g4QuotePrices). */
    static Object g4SaveDemand(Req r) {
        String phone = g4UserPhone(r);
        if (phone == null) return fail("401", "请先登录");
        double area;
        try {
            area = Double.parseDouble(r.p("ckd_acreage"));
        } catch (Exception e) {
            return fail("400", "面积有误");
        }
        if (area <= 0) return fail("400", "面积有误");
        if (!g4Phone(r.p("ckd_phone"))) return fail("400", "手机号有误");
        if (g4Blank(r.p("ckd_name")) || g4Blank(r.p("ckd_province"))) return fail("400", "信息不全");
        Map<String, Object> prices = map(seed.get("g4QuotePrices"));
        Object row = prices.containsKey(r.p("ckd_type")) ? prices.get(r.p("ckd_type")) : prices.get("default");
        Map<String, Object> p = map(row);
        double design = ((Number) p.get("design")).doubleValue();
        double designOriginal = ((Number) p.get("designOriginal")).doubleValue();
        double renovation = ((Number) p.get("renovation")).doubleValue();
        double usableRatio = ((Number) prices.get("usableRatio")).doubleValue();

        Map<String, String> d = new LinkedHashMap<>();
        for (String k : new String[]{"ckd_province", "ckd_city", "ckd_type", "ckd_phone", "ckd_name", "ckd_sex"}) {
            d.put(k, r.params.getOrDefault(k, ""));
        }
        d.put("ckd_acreage", String.format("%.2f", area));
        g4Demands.put(phone, d);

        double designFee = area * design, renovationFee = area * renovation;
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("zongjia", String.format("%.2f", (designFee + renovationFee) / 10000));
        obj.put("zongjia_danwei", "万元");
        obj.put("shiyongmianji", "使用面积约" + Math.round(area * usableRatio) + "㎡");
        obj.put("shejifei", String.format("%.0f", designFee));
        obj.put("shejifei_danwei", "元");
        obj.put("sheji_danjia", String.format("%.0f", design) + "元/㎡");
        obj.put("shejifei_yuanjia", String.format("%.0f", area * designOriginal));
        obj.put("shejifei_yuanjia_danwei", "元");
        obj.put("zhuangxiu_danjia", String.format("%.0f", renovation) + "元/㎡");
        obj.put("zhuanxiufei", String.format("%.2f", renovationFee / 10000));
        obj.put("zhuanxiufei_danwei", "万元");
        return ok("报价成功", obj);
    }

    // ---- end of G4 forms ----

    // ---- G5 handlers: 现场直击案例, 订单与分期付款 ----

    static final int G5_CASE_PAGE = 10;

    /** 现场直击案例, 每页 10 条: pageNow (从 1 起). */
    static Object g5Cases(Req r) {
        try {
            Integer.parseInt(r.p("pageNow"));
        } catch (Exception e) {
            return fail("400", "页码有误");
        }
        List<Object> out = new ArrayList<>();
        for (Object one : page(list(seed.get("g5Cases")), r, G5_CASE_PAGE)) {
            Map<String, Object> c = map(one);
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[]{"xc_leixing", "xc_biaoti", "xc_kongjian", "xc_mianji", "xc_chengshi"}) {
                o.put(k, String.valueOf(c.get(k)));
            }
            List<Object> imgs = list(c.get("images"));
            for (int k = 0; k < 3; k++) {
                o.put("xc_imag" + (k + 1), k < imgs.size() && !"".equals(imgs.get(k)) ? img(imgs.get(k)) : "");
            }
            out.add(o);
        }
        return ok("查询成功", out);
    }

    /** 订单列表: user, time, sign = md5(md5(time) + 盐 + md5(user)) (app 的 getappodlist 如此拼); 只给该手机号的订单. */
    static Object g5Orders(Req r) {
        String user = r.p("user"), time = r.p("time");
        if (user == null || time == null || !md5(md5(time) + SIGN_SALT + md5(user)).equals(r.p("sign"))) {
            return fail("400", "签名错误");
        }
        Map<String, Object> kf = map(seed.get("g5Kefu"));
        Map<String, Object> kefu = new LinkedHashMap<>();
        kefu.put("gju_account", kf.get("account"));
        kefu.put("gju_logo", img(kf.get("logo")));
        kefu.put("gju_phone", kf.get("phone"));
        kefu.put("gju_wechat", kf.get("wechat"));
        kefu.put("yb_url", kf.get("ybUrl"));
        List<Object> yb = new ArrayList<>();
        for (Object o : list(kf.get("ybList"))) {
            Map<String, Object> y = map(o), e = new LinkedHashMap<>();
            e.put("yb_chengshi", y.get("chengshi"));
            e.put("yb_gongsi", y.get("gongsi"));
            e.put("yb_kongjian", y.get("kongjian"));
            yb.add(e);
        }
        kefu.put("yb_list", yb);

        List<Object> orders = new ArrayList<>();
        for (Object o : list(seed.get("g5Orders"))) {
            Map<String, Object> od = map(o);
            if (!user.equals(od.get("phone"))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("uo_oder_type", od.get("type"));
            e.put("uo_title", od.get("title"));
            List<Object> items = new ArrayList<>();
            long total = 0;
            for (Object f : list(od.get("instalments"))) {
                Map<String, Object> fk = map(f), i = new LinkedHashMap<>();
                i.put("fk_id", fk.get("id"));
                i.put("fk_odid", od.get("id"));
                i.put("fk_user", user);
                i.put("fk_price", String.valueOf(fk.get("price")));
                i.put("fk_status", fk.get("paid") != null ? "2" : "1");
                i.put("fk_ptime", fk.get("paid") != null ? fk.get("paid") : "");
                total += Long.parseLong(String.valueOf(fk.get("price")));
                items.add(i);
            }
            e.put("list", items);
            if ("1".equals(od.get("type"))) {
                e.put("uo_crtime", od.get("created"));
                e.put("uo_kongjian", od.get("kongjian"));
                e.put("uo_mianji", od.get("mianji"));
                e.put("uo_chengshi", od.get("chengshi"));
            } else {
                e.put("fk_ctime", od.get("created"));
                e.put("uo_subtitle", od.get("subtitle"));
                e.put("total_price", String.valueOf(total));
            }
            orders.add(e);
        }
        Map<String, Object> m = ok("查询成功", orders);
        m.put("kefu", List.of(kefu));
        return m;
    }

    /** 报价网页: uo_chengshi, uo_mianji, uo_kongjian -> 与之相符的设计订单的报价 bj_id. */
    static Object g5QuotePage(Req r) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(seed.get("g5Orders"))) {
            Map<String, Object> od = map(o);
            if (od.get("quote") != null && String.valueOf(od.get("chengshi")).equals(r.p("uo_chengshi"))
                    && String.valueOf(od.get("mianji")).equals(r.p("uo_mianji"))
                    && String.valueOf(od.get("kongjian")).equals(r.p("uo_kongjian"))) {
                out.add(Map.of("bj_id", od.get("quote")));
            }
        }
        return ok("查询成功", out);
    }

    /**
     * 分期付款下单: fk_user, fk_odid, fk_id, fk_price, time, sign = md5(md5(fk_user) + 盐 + md5(time)).
     * 分期须属于该手机号的该订单、未付、金额相符; 先记下分期支付单, 再交给 payOrder 出 Alipay 串或 WeChat 参数.
     */
    static Object g5PayInstalment(Req r, String channel) throws Exception {
        String user = r.p("fk_user");
        if (!signOk(user, SIGN_SALT, r)) return fail("400", "签名错误");
        Map<String, Object> fk = null;
        for (Object o : list(seed.get("g5Orders"))) {
            Map<String, Object> od = map(o);
            if (!od.get("id").equals(r.p("fk_odid")) || !user.equals(od.get("phone"))) continue;
            for (Object f : list(od.get("instalments"))) {
                if (map(f).get("id").equals(r.p("fk_id"))) fk = map(f);
            }
        }
        if (fk == null) return fail("400", "没有这笔分期");
        if (fk.get("paid") != null) return fail("400", "这笔分期已支付");
        if (!String.valueOf(fk.get("price")).equals(r.p("fk_price"))) return fail("400", "金额有误");
        Req pay = new Req();
        pay.params.put("zx_user", user);
        pay.params.put("zx_odid", r.p("fk_id") + "-" + System.currentTimeMillis());
        pay.params.put("zx_price", r.p("fk_price"));
        pay.params.put("time", r.p("time"));
        pay.params.put("sign", r.p("sign"));
        Object out = payOrder(pay, channel);
        Map<String, Object> order = payOrders.get(pay.p("zx_odid"));
        if (order != null) {
            order.put("fk_odid", r.p("fk_odid"));
            order.put("fk_id", r.p("fk_id"));
        }
        return out;
    }

    // ---- end G5 handlers ----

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
                o.put("ckf_url", picture(rec[1], 1));
                o.put("ckc_name", w.get("name"));
                o.put("ckc_acreage", String.valueOf(w.get("acreage")));
                o.put("ckc_countries", designer(w.get("designer")).get("country"));
                o.put("ckc_province", w.get("province"));
                o.put("ckc_type", spaceTypeName(w.get("type")));            // the app shows it as it is
            } else if (type.equals("2")) {
                o.putAll(designerCard(designer(rec[1])));
            } else {
                o.put("id", rec[0]);
                o.put("works_id", rec[1]);
                o.put("ckf_url", picture(rec[1] / 100, rec[1] % 100));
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
        obj.put("ckf_bgurl", works.isEmpty() ? "" : picture(works.get(0).get("id"), 1));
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
            o.put("ckf_url", picture(w.get("id"), 1));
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

    /** multipart/form-data (saveEvaluationInfo.do, uploadFilePic.do): text parts into params, file parts' bytes into files. */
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

    // ---- G7: 消息, 设置, 资料, 作品 / 设计师列表, 韩国资讯 ----
    // seed "messages" (id, type = ckm_type, msg, time), "koreaNews" (id, type = ckk_type, title, pic, time),
    // "newsTypes" (ckk_type -> name), "spaceTypes" (space-type code -> name, as in FragmentInfo).

    static long millis(Object time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(time)).getTime();
    }

    /** 系统消息: ckm_type, pageNow, pageCount; newest first; only for a logged-in user. */
    static Object messages(Req r) throws Exception {
        if (r.user() == null) return fail("401", "请先登录");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : list(seed.get("messages"))) {
            Map<String, Object> m = map(o);
            if (r.p("ckm_type") != null && !r.p("ckm_type").isEmpty() && !String.valueOf(m.get("type")).equals(r.p("ckm_type"))) continue;
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", m.get("id"));
            b.put("ckm_type", m.get("type"));
            b.put("ckm_msg", m.get("msg"));
            b.put("ckm_createTime", millis(m.get("time")));
            all.add(b);
        }
        all.sort((a, b) -> Long.compare((Long) b.get("ckm_createTime"), (Long) a.get("ckm_createTime")));
        return ok("成功", page(all, r, 10));
    }

    /** 推送开关: isnotice 1 / 0, stored for the user. */
    static Object isNotice(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return fail("401", "请先登录");
        if (!"1".equals(r.p("isnotice")) && !"0".equals(r.p("isnotice"))) return fail("400", "参数有误");
        u.put("isnotice", r.p("isnotice"));
        return ok("设置成功", null);
    }

    /** 用户资料: getUserInfo.do gives name, phone, avatar; getUserAppInfo.do the whole profile. */
    static Object userInfo(Req r, boolean full) {
        Map<String, Object> u = r.user();
        if (u == null) return fail("401", "请先登录");
        // fields never filled are empty strings
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("phone", u.get("phone"));
        obj.put("cm_Name", u.getOrDefault("cm_Name", ""));
        obj.put("file_url", u.getOrDefault("file_url", ""));
        if (full) {
            obj.put("cku_userGender", u.getOrDefault("cku_userGender", 1));
            obj.put("cku_city", u.getOrDefault("cku_city", ""));
            obj.put("dic_Name", u.get("ckd_id") == null ? "" : map(seed.get("spaceTypes")).get(u.get("ckd_id")));
            obj.put("ckqp_acreage", u.getOrDefault("ckqp_acreage", ""));
            obj.put("cku_shops_name", u.getOrDefault("cku_shops_name", ""));
            obj.put("cku_open_months", u.getOrDefault("cku_open_months", ""));
        }
        return ok("成功", obj);
    }

    /** 保存资料: the fields sent are stored for the user; gender 1 or 2, space type a known code. */
    static Object updateUserInfo(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return fail("401", "请先登录");
        String gender = r.p("cku_userGender");
        if (gender != null && !gender.equals("1") && !gender.equals("2")) return fail("400", "性别有误");
        if (r.p("ckd_id") != null && !map(seed.get("spaceTypes")).containsKey(r.p("ckd_id"))) return fail("400", "没有这个业态");
        if (gender != null) u.put("cku_userGender", Integer.parseInt(gender));
        for (String k : new String[]{"cm_Name", "cku_city", "ckd_id", "ckqp_acreage", "cku_shops_name", "cku_open_months"}) {
            if (r.p(k) != null) u.put(k, r.p(k));
        }
        return ok("保存成功", null);
    }

    /** 上传头像: multipart with a file part; the image is served back at the URL in obj and set as the avatar. */
    static Object uploadPic(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return fail("401", "请先登录");
        byte[] file = r.files.isEmpty() ? null : r.files.get(0);
        if (file == null || file.length == 0) return fail("400", "没有图片");
        String phone = (String) u.get("phone");
        int n = uploads.merge(phone, 1, Integer::sum);
        String name = "avatar-" + phone + "-" + n;
        synchronized (BackendStandIn.class) {
            pngs.put(name, file);
        }
        u.put("file_url", img(name));
        return ok("上传成功", img(name));
    }

    static Object spaceTypeName(Object code) {
        return map(seed.get("spaceTypes")).get(String.valueOf(code));
    }

    /** 作品列表: every work, filtered by ckc_type when given (not empty), paged. */
    static Object indexCollection(Req r) {
        String type = r.p("ckc_type");
        List<Object> all = new ArrayList<>();
        for (Object o : list(seed.get("works"))) {
            Map<String, Object> w = map(o);
            if (type != null && !type.isEmpty() && !String.valueOf(w.get("type")).equals(type)) continue;
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", w.get("id"));
            b.put("ckc_name", w.get("name"));
            b.put("ckc_type", w.get("type"));
            b.put("typeName", spaceTypeName(w.get("type")));
            b.put("ckf_url", picture(w.get("id"), 1));
            b.put("ckc_collect", w.get("collect"));
            all.add(b);
        }
        return ok("成功", page(all, r, 10));
    }

    /** 设计师列表: filtered by a space type in cku_dicId when given (not empty), paged. */
    static Object queryDesigner(Req r) {
        String type = r.p("cku_dicId");
        List<Object> all = new ArrayList<>();
        for (Object o : list(seed.get("designers"))) {
            Map<String, Object> d = map(o);
            List<Object> types = list(d.get("types"));
            if (type != null && !type.isEmpty() && !types.stream().anyMatch(t -> String.valueOf(t).equals(type))) continue;
            int works = 0;
            for (Object w : list(seed.get("works"))) {
                if (String.valueOf(map(w).get("designer")).equals(String.valueOf(d.get("id")))) works++;
            }
            List<Object> dic = new ArrayList<>();
            for (Object t : types) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("dic_value", t);
                dic.add(v);
            }
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("cku_id", d.get("id"));
            b.put("cku_userType", d.containsKey("userType") ? d.get("userType") : 1);
            b.put("cm_Name", d.get("name"));
            b.put("cku_year", d.get("year"));
            b.put("cku_countries", d.get("country"));
            b.put("cku_province", d.get("province"));
            b.put("collection_count", works);
            b.put("ckf_url", img(d.get("avatar")));
            b.put("evaluation", d.containsKey("evaluation") ? d.get("evaluation") : 0);
            b.put("cku_dicTypes", dic);
            all.add(b);
        }
        return ok("成功", page(all, r, 10));
    }

    /** 韩国资讯: filtered by ckk_type when given, newest first, paged; each links to its article page. */
    static Object koreaNews(Req r) {
        String type = r.p("ckk_type");
        List<Map<String, Object>> news = new ArrayList<>();
        for (Object o : list(seed.get("koreaNews"))) news.add(map(o));
        news.sort((a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time"))));
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> n : news) {
            if (type != null && !type.isEmpty() && !String.valueOf(n.get("type")).equals(type)) continue;
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("ckk_id", n.get("id"));
            b.put("ckk_title", n.get("title"));
            b.put("ckk_name", map(seed.get("newsTypes")).get(String.valueOf(n.get("type"))));
            b.put("ckk_pic_path", img(n.get("pic")));
            b.put("ckk_create_time", n.get("time"));
            b.put("newsDetailUrl", SITE + "/app/queryKoreaNewsDetail.do?ckk_id=" + n.get("id"));
            all.add(b);
        }
        return ok("成功", page(all, r, 10));
    }

    /** 资讯文章页 (ckk_id): a web page with the article's title, kind and date. */
    static Object koreaNewsDetail(Req r) {
        Map<String, Object> n = find("koreaNews", r.p("ckk_id"));
        String title = n == null ? "没有这篇资讯" : String.valueOf(n.get("title"));
        String text = n == null ? "" : map(seed.get("newsTypes")).get(String.valueOf(n.get("type"))) + " · " + n.get("time");
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p><img src=\"" + (n == null ? "" : img(n.get("pic"))) + "\"></body></html>");
    }
    // ---- end G7 ----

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
                if (out instanceof Page) {
                    type = "text/html;charset=utf-8";
                    body = ((Page) out).html.getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Json.write(out).getBytes(StandardCharsets.UTF_8);
                }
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
                q.put("scheme", ex instanceof HttpsExchange ? "https" : "http");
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
        // The key pair is new on each start and its public half is never given out. Alipay checks
        // an order string's sign against the merchant's registered public key, so it would reject
        // the strings signed with this key.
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
