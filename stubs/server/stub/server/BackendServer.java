package stub.server;

import app.core.AppConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on a loopback
 * port with users, tokens, SMS codes, profiles and a product catalogue in memory. Every answer is
 * computed from the request, in the app's bean shapes {code, msg, data}. One instance per JVM,
 * bound to the address of the system property app.baseUrl (set to a free port when absent).
 */
public class BackendServer {

    /** One account, keyed by phone. */
    public static class User {
        public String id, phone, token, channel, createdAt, verifiedAt, matchedProductId;
        public boolean verified, authorized;
        /** 0 new, 1 identity verified, 3 profile submitted. */
        public int syncStatus;
        /** UserInfo field name -> value (name, idCard and the submitted profile). */
        public final Map<String, String> profile = new LinkedHashMap<>();
    }

    /** Token the app stores for its demo account (LoginActivity.finishLogin). */
    static final String DEMO_TOKEN = "397422_token";
    static final String DEMO_CODE = "397422";
    /** Catalogue: id, name, max amount, months, notice, corner mark, unionLogin, lender org. */
    static final String[][] PRODUCTS = {
            {"1", "极速借", "50000", "12", "最快10分钟到账", "热门", "1", "极速消费金融"},
            {"2", "安心分期", "200000", "36", "大额分期，按月还款", "", "0", "安心小贷"},
            {"3", "小额周转", "5000", "3", "小额应急，随借随还", "新", "0", "周转信息科技"}};
    /** Profile form (HttpUtils.submitCertification): UserInfo field, form field, label (null: optional). */
    static final String[][] PROFILE = {
            {"province", "province", "省份"}, {"city", "city", "城市"},
            {"sesameScore", "sesame", "芝麻分"}, {"jdBaitiaoLimit", "jdBaitiao", null},
            {"alipayHuabeiLimit", "huabei", null}, {"propertyType", "property", "房产"},
            {"carType", "car", "车产"}, {"socialSecurity", "socialSecurity", "社保"},
            {"housingFund", "fund", "公积金"}, {"commercialInsurance", "insurance", "保险"},
            {"creditCardLimit", "creditCard", "信用卡"}, {"salaryPaymentType", "salary", "工资发放"},
            {"desiredLoanAmount", "loanAmount", "借款金额"}, {"overdueStatus", "overdue", "逾期情况"},
            {"occupationCategory", "occupation", "职业"}, {"enterpriseYears", "companyDate", null}};
    static final Pattern PRODUCT_URL = Pattern.compile("/api/channel/productinfo/([^/]+)/url");
    /** Web pages under /h5/ (AppConfig's agreement, privacy, letter-auth, idcard-auth and institution urls): page, title. */
    static final Map<String, String> PAGES = Map.of("agreement", "注册协议", "privacy", "隐私政策",
            "letter-auth", "个人信息授权书", "idcard-auth", "身份采集协议书", "institution", "机构相关协议");

    private static BackendServer instance;

    public final String baseUrl;
    final HttpServer http;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String> sms = new ConcurrentHashMap<>();
    final Map<String, Integer> applications = new ConcurrentHashMap<>();
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final AtomicInteger lastId = new AtomicInteger(100000);

    /** The one server of this JVM, started on first use. */
    public static synchronized BackendServer get() {
        return ensureStarted();
    }

    public static synchronized BackendServer ensureStarted() {
        if (instance == null) {
            String base = System.getProperty("app.baseUrl");
            try {
                InetSocketAddress address;
                if (base == null) {
                    address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
                } else {
                    URI uri = URI.create(base);
                    address = new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort());
                }
                instance = new BackendServer(address, base);
            } catch (IOException e) {
                throw new UncheckedIOException("stand-in backend can't bind " + base, e);
            }
            System.setProperty("app.baseUrl", instance.baseUrl);
            System.out.println("[stub-server] backend on " + instance.baseUrl);
        }
        return instance;
    }

    BackendServer(InetSocketAddress address, String base) throws IOException {
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = base != null ? base
                : "http://" + address.getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** The last SMS code sent to the phone, or null. */
    public String lastSms(String phone) {
        return sms.get(phone);
    }

    /** The account of the phone, or null (none yet, or deleted). */
    public User user(String phone) {
        return users.get(phone);
    }

    void handle(HttpExchange ex) throws IOException {
        Object[] reply;
        try {
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), form(ex), ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Object[]{500, res(500, "服务器错误: " + e, null)};
        }
        boolean html = reply[1] instanceof String;
        byte[] bytes = (html ? (String) reply[1] : gson.toJson(reply[1])).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders((Integer) reply[0], bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Returns {HTTP status, body}: a String body is sent as HTML, any other as JSON. */
    Object[] route(String method, String path, Map<String, String> f, HttpExchange ex) {
        String call = method + " " + path;
        if (call.equals("POST /api/auth/otp/send")) return sendOtp(f.get("phone"));
        if (call.equals("POST /api/auth/otp/verify")) return verifyOtp(f);
        if (call.equals("GET /api/channel/productinfo")) return ok(catalogue());
        if (method.equals("GET") && path.startsWith("/h5/")) return page(path.substring(4), f.get("productId"));
        User u = userOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (u == null) return new Object[]{401, res(401, "登录已过期，请重新登录", null)};
        Matcher m = PRODUCT_URL.matcher(path);
        if (method.equals("GET") && m.matches()) return productUrl(u, m.group(1));
        switch (call) {
            case "GET /api/auth/me":
                return ok(map("user", me(u)));
            case "POST /api/channel/register-login":
                return ok(map("code", u.syncStatus == 3 ? 3 : 1));
            case "POST /api/auth/recognize-ocr":
                boolean image = isImage(f.get("cardImageBase64"));
                return ok(map("code", image ? "0" : "1", "msg", image ? "识别成功" : "无法识别的图片",
                        "type", f.get("type")));
            case "POST /api/auth/identity/basic-verify":
                return basicVerify(u, f.get("name"), f.get("identityCard"));
            case "POST /api/auth/profile":
                return saveProfile(u, f);
            case "GET /api/channel/match":
                return match(u);
            case "POST /api/channel/match/authorize":
                if (u.matchedProductId == null) return error(400, "请先完成匹配");
                u.authorized = true;
                return ok(map("productId", u.matchedProductId, "authorized", true));
            case "DELETE /api/auth/account":
                users.remove(u.phone);
                sms.remove(u.phone);
                return ok(null);
            default:
                return error(404, "接口不存在: " + call);
        }
    }

    Object[] sendOtp(String phone) {
        if (phone == null || phone.isEmpty()) return error(400, "手机号不能为空");
        String code = isDemo(phone) ? DEMO_CODE : String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": " + code);
        return ok(null);
    }

    Object[] verifyOtp(Map<String, String> f) {
        String phone = f.get("phone");
        if (phone == null || phone.isEmpty()) return error(400, "手机号不能为空");
        String code = f.get("code");
        boolean oneClick = code == null || code.isEmpty();
        String hash = f.get("codeHash");
        boolean passed = oneClick ? f.get("timestamp") != null && hash != null
                && hash.equals(hmac(phone + "|" + f.get("timestamp"))) : code.equals(sms.get(phone));
        if (!passed) return new Object[]{400, res(400, oneClick ? "一键登录校验失败" : "验证码错误", map("ok", false))};
        User u = users.computeIfAbsent(phone, this::newUser);
        u.channel = f.get("channel");
        if (!isDemo(phone)) u.token = UUID.randomUUID().toString().replace("-", "");
        return ok(map("ok", true, "token", map("access_token", u.token, "user", userInfo(u))));
    }

    Object[] productUrl(User u, String id) {
        String[] p = product(id);
        if (p == null) return ok(map("url", null, "msg", "产品不存在或已下架"));
        applications.merge(id, 1, Integer::sum);
        return ok(map("url", baseUrl + "/h5/apply?productId=" + id + "&userId=" + u.id, "msg", null));
    }

    /** A web page the app opens: a document of PAGES, or "apply" for the product of productId. */
    Object[] page(String name, String productId) {
        String[] p = productId == null ? null : product(productId);
        String title = name.equals("apply") ? (p == null ? null : p[1]) : PAGES.get(name);
        if (title == null || (productId != null && p == null)) {
            return new Object[]{404, html("页面不存在", "没有这个页面。")};
        }
        return new Object[]{200, html(title, name.equals("apply")
                ? p[7] + " · 最高" + p[2] + "元 · " + p[3] + "期 · " + p[4] : "本页为" + title + "全文。")};
    }

    static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    Object[] basicVerify(User u, String name, String idCard) {
        boolean match = name != null && !name.trim().isEmpty() && validIdCard(idCard);
        if (match) {
            u.verified = true;
            u.verifiedAt = Instant.now().toString();
            u.syncStatus = Math.max(u.syncStatus, 1);
            u.profile.put("name", name.trim());
            u.profile.put("idCard", idCard);
        }
        return ok(map("code", "0", "msg", "查询成功", "serialno", UUID.randomUUID().toString(),
                "data", map("result", match ? 1 : 2, "message", match ? "一致" : "不一致")));
    }

    Object[] saveProfile(User u, Map<String, String> f) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String[] field : PROFILE) {
            String v = f.get(field[1]);
            if (field[2] != null && (v == null || v.trim().isEmpty())) return error(400, "请填写" + field[2]);
            values.put(field[0], v == null ? "" : v);
        }
        u.profile.putAll(values);
        u.syncStatus = 3;
        return ok(null);
    }

    Object[] match(User u) {
        if (u.syncStatus != 3) return error(400, "请先提交资料");
        // The product with the smallest max amount that covers the low end of the wanted amount
        // ("3-5万" wants 30000); when none does, the largest.
        String amount = u.profile.get("desiredLoanAmount");
        Matcher m = Pattern.compile("\\d+").matcher(amount);
        long wanted = m.find() ? Long.parseLong(m.group()) * (amount.contains("万") ? 10000 : 1) : 0;
        String[] chosen = null, largest = PRODUCTS[0];
        for (String[] p : PRODUCTS) {
            long max = Long.parseLong(p[2]);
            if (max >= wanted && (chosen == null || max < Long.parseLong(chosen[2]))) chosen = p;
            if (max > Long.parseLong(largest[2])) largest = p;
        }
        if (chosen == null) chosen = largest;
        u.matchedProductId = chosen[0];
        String q = "?productId=" + chosen[0];
        return ok(map("agreementsMap", map("个人信息授权书", baseUrl + "/h5/letter-auth" + q,
                        "注册协议", baseUrl + "/h5/agreement" + q, "隐私政策", baseUrl + "/h5/privacy" + q),
                "idCard", u.profile.get("idCard"), "logoUrl", "", "phone", u.phone,
                "productName", chosen[1], "productOrgName", chosen[7], "userName", u.profile.get("name")));
    }

    List<Map<String, Object>> catalogue() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : PRODUCTS) {
            list.add(map("id", p[0], "productName", p[1], "productIconLink", "", "loanAmount", p[2],
                    "loanMonth", p[3], "productNotice", p[4], "cornerMark", p[5], "unionLogin", p[6],
                    "numberOfLenders", String.valueOf(applications.getOrDefault(p[0], 0))));
        }
        return list;
    }

    Map<String, Object> me(User u) {
        return map("id", u.id, "phone", u.phone, "channel", u.channel, "role", "user", "status", "active",
                "syncStatus", u.syncStatus, "verified", u.verified, "verifiedAt", u.verifiedAt,
                "createdAt", u.createdAt, "updatedAt", Instant.now().toString(), "osId", null, "osName", null,
                "profile", userInfo(u));
    }

    /** The user in UserInfo's shape. */
    Map<String, Object> userInfo(User u) {
        Map<String, Object> info = map("id", u.id, "userId", u.id, "phone", u.phone,
                "verified", u.verified, "syncStatus", u.syncStatus);
        info.putAll(u.profile);
        return info;
    }

    User userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String token = authorization.substring(7);
        if (token.equals(DEMO_TOKEN)) return users.computeIfAbsent(AppConfig.testPhones[0], this::newUser);
        for (User u : users.values()) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.id = String.valueOf(lastId.incrementAndGet());
        u.phone = phone;
        u.createdAt = Instant.now().toString();
        if (isDemo(phone)) u.token = DEMO_TOKEN;
        return u;
    }

    static boolean isDemo(String phone) {
        return Arrays.asList(AppConfig.testPhones).contains(phone);
    }

    /** 18 characters: 17 digits, then a digit or X, with a real yyyyMMdd birth date at 6..14. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return false;
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static boolean isImage(String base64) {
        if (base64 == null || base64.isEmpty()) return false;
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            if (ImageIO.read(new ByteArrayInputStream(b)) != null) return true;
            return b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8; // JPEG ImageIO can't read
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(AppConfig.signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String[] product(String id) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(id)) return p;
        }
        return null;
    }

    /** Query string and url-encoded form body, merged. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            f.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> res(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    static Object[] ok(Object data) {
        return new Object[]{200, res(200, "ok", data)};
    }

    static Object[] error(int code, String msg) {
        return new Object[]{code, res(code, msg, null)};
    }
}
