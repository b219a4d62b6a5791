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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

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
 * code texted to P (the SMS a user reads); GET /standin/requests[?path=P] lists the requests received (method,
 * host, path, params, token) for checks.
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
        // ---- G5: 现场直击案例, 订单与分期付款 (handlers: the G5 block below) ----
        ROUTES.put("/api/hbnsousuoxczj2", BackendStandIn::g5Cases);
        ROUTES.put("/odapi/getappodlist", BackendStandIn::g5Orders);
        ROUTES.put("/odapi/getwebfxid", BackendStandIn::g5QuotePage);
        ROUTES.put("/apipay/appgetfenpiorder", r -> g5PayInstalment(r, "alipay"));
        ROUTES.put("/apipay/crtWxofenpi", r -> g5PayInstalment(r, "wxpay"));
        // ---- end G5 ----
        // 短信: 发给该手机号的最近一条验证码（用户在手机上看到的）
        ROUTES.put("/standin/sms", r -> codes.containsKey(r.p("phone")) ? codes.get(r.p("phone"))[0] : "");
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
        Map<String, Object> user = users.computeIfAbsent(phone, k -> {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("phone", k);
            u.put("nickname", "用户" + k.substring(k.length() - 4));
            return u;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("access_token", token);
        obj.put("phone", phone);
        obj.put("nickname", user.get("nickname"));
        return ok("登录成功", obj);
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

    // ---- G5 handlers: 现场直击案例, 订单与分期付款 ----

    static final int G5_CASE_PAGE = 10;

    /** 现场直击案例, 每页 10 条: pageNow (从 1 起). */
    static Object g5Cases(Req r) {
        int page;
        try {
            page = Integer.parseInt(r.p("pageNow"));
        } catch (Exception e) {
            return fail("400", "页码有误");
        }
        List<Object> all = list(seed.get("g5Cases"));
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * G5_CASE_PAGE); i < Math.min(all.size(), page * G5_CASE_PAGE); i++) {
            Map<String, Object> c = map(all.get(i));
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
