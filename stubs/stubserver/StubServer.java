/*
 * Stand-in for the app's backend (ApiConst.Host.BASE, which can't be had here): a small working
 * HTTP server on the loopback that answers every FlowApi call in the ResponseEntity JSON wire
 * format (res, message, data, resCount), keeps its users, codes and coins in memory, serves the
 * catalogue in stubs/stubserver/data, a plain placeholder image for every image it names, and a
 * minimal game list and game pages (a game's server: plain stand-in; the pages use the app's JS
 * bridge, window.dsbridge). The SMS codes it "sends" are printed on its output, in place of an SMS
 * gateway.
 * Settings (system properties, see Settings.fromSystem): port (0 = a free one), online,
 * latestVersion, eventKey, chance (the lucky wheel's percentage).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valrorel.sahua.utils.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class StubServer implements HttpHandler {

    /** Suffix of the captcha check: LoginActivity sends md5(lowercased code + this). */
    static final String CAPTCHA_SALT = "ASDFG!@#4567*()hjkl";
    static final long COINS_PER_YUAN = 10000, SIGN_UP_BONUS = 10000, INVITE_REWARD = 1000;
    static final int PAGE_SIZE = 5, DAILY_SPINS = 20, CHANCE = 70, DAILY_INVITES = 10, VIDEO_COOLDOWN_S = 180;
    static final int[] BOX_SPINS = {5, 10, 15, 20};
    static final String[][] GAMES = {{"point21", "21点"}, {"guess", "猜大小"}};

    public static final class Settings {
        public int port;
        public int online = 1;
        public String latestVersion = "1.0";
        public String eventKey = EncryptUtil.PRIVATE_KEY;
        public int chance = CHANCE;

        public static Settings fromSystem() {
            Settings s = new Settings();
            s.port = Integer.getInteger("port", s.port);
            s.online = Integer.getInteger("online", s.online);
            s.latestVersion = System.getProperty("latestVersion", s.latestVersion);
            s.eventKey = System.getProperty("eventKey", s.eventKey);
            s.chance = Integer.getInteger("chance", s.chance);
            return s;
        }
    }

    private static final class User {
        String phone, pkid, token, inviteCode, invitedBy, aliAccount, aliRealname, day;
        long amount, today, lastReward, videoAt;
        int spins, invites, comfortDue;
        boolean[] boxes = new boolean[4];
        Set<Integer> signs = new HashSet<>();
        List<JsonObject> coins = new ArrayList<>(), withdraws = new ArrayList<>();
    }

    private final Settings settings;
    private final HttpServer http;
    private final String base;
    private final Gson gson = new Gson();
    private final Random rnd = new SecureRandom();
    private final byte[] placeholder = Png.solid(240, 120, 0x5B8DD6);
    private final JsonArray loans, cards, banners;
    private final Map<String, String> captchas = new HashMap<>(), smsCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Integer> applies = new HashMap<>();
    private int appliesToday;
    private String appliesDay;

    private StubServer(int port, Settings settings) throws IOException {
        this.settings = settings;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        loans = load("loans.json");
        cards = load("cards.json");
        banners = load("banners.json");
        http.createContext("/", this);
        http.start();
    }

    public static StubServer start(int port, Settings settings) throws IOException {
        return new StubServer(port, settings);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            if (path.startsWith("game/") || path.startsWith("page/")) {
                String html = html(path);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "Not found" : html).getBytes("UTF-8"));
                return;
            }
            Map<String, String> p = params(ex);
            JsonObject r;
            synchronized (this) {
                r = api(path, p, cookie(ex, "JSESSIONID"));
            }
            send(ex, r == null ? 404 : 200, "application/json; charset=utf-8",
                    (r == null ? "{\"res\":0,\"message\":\"not found\"}" : gson.toJson(r)).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The query and the form body together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> m = new HashMap<>();
        for (String kv : ((q == null ? "" : q) + "&" + body.toString("UTF-8")).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> all = ex.getRequestHeaders().get("Cookie");
        for (String h : all == null ? new ArrayList<String>() : all) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    // ---- API ----

    private JsonObject api(String path, Map<String, String> p, String session) {
        switch (path) {
            case "api/test/getValidateCode":
                return captcha();
            case "api/test/verificationCode":
                return sms(p.get("phone"), p.get("validcode"), session);
            case "api/test/register":
                return login(p.get("phone"), p.get("code"), true);
            case "api/test/phoneLogin":
                return login(p.get("phone"), p.get("code"), false);
            case "api/test/config":
                return ok(obj("online", settings.online, "gameUrl", base + "game/list.html"));
            case "api/test/update":
                return update(p.get("version"));
            case "api/index/index":
                return catalogue(loans, p, true);
            case "api/test/helplist":
                return catalogue(cards, p, false);
            case "api/index/banner":
                JsonArray list = new JsonArray();
                for (JsonElement b : banners) {
                    if (b.getAsJsonObject().get("bussinessType").getAsString().equals(p.get("bussinessType"))) {
                        list.add(b);
                    }
                }
                return ok(list);
            case "api/index/message":
                long total = 0;
                for (JsonElement l : loans) {
                    total += l.getAsJsonObject().get("totalApply").getAsLong();
                }
                for (int n : applies.values()) {
                    total += n;
                }
                rollApplies();
                return ok(obj("totalNum", total, "todayNum", appliesToday));
            case "api/coin/currenttime":
                return ok(String.valueOf(System.currentTimeMillis()));
            default:
                break;
        }
        if (path.startsWith("api/loan/detail/")) {
            return detail(path.substring("api/loan/detail/".length()));
        }
        if (!path.startsWith("api/coin/")) {
            return null;
        }
        User u = users.get(p.get("phone"));
        if (u == null) {
            return fail("用户不存在");
        }
        roll(u);
        switch (path.substring("api/coin/".length())) {
            case "event":
                return event(u, p);
            case "user":
                return ok(obj("aliAccount", u.aliAccount, "aliRealname", u.aliRealname));
            case "total":
                return ok(obj("balance", balance(u), "todayAmount", u.today, "userAmount", u.amount));
            case "luckycount":
                return ok(obj("count", DAILY_SPINS - u.spins, "chance", settings.chance));
            case "box":
                int[] boxes = new int[4];
                for (int i = 0; i < 4; i++) {
                    boxes[i] = boxStatus(u, i);
                }
                return ok(boxes);
            case "history":
                return rows(u.coins, p);
            case "withdraw_history":
                return rows(u.withdraws, p);
            case "withdraw":
                return withdraw(u, p.get("amount"), p.get("account"), p.get("realname"));
            case "videolefttime":
                return ok(String.valueOf(Math.max(0, (u.videoAt - System.currentTimeMillis() + 999) / 1000)));
            case "signlist":
                JsonArray hours = new JsonArray();
                int now = LocalTime.now().getHour();
                for (int h = 0; h < 24; h++) {
                    String sign = u.signs.contains(h) ? "1" : h < now ? "0" : h == now ? "2" : "3";
                    hours.add(obj("hour", String.valueOf(h), "sign", sign));
                }
                return ok(hours);
            case "invate_info":
                return ok(obj("code", u.inviteCode, "left", DAILY_INVITES - u.invites, "total", DAILY_INVITES));
            case "add_invate":
                return addInviter(u, p.get("code"));
            default:
                return null;
        }
    }

    /** The code a person reads off the captcha image of a session (tests drive the app with it). */
    public String captchaOf(String session) {
        return captchas.get(session);
    }

    /** The last SMS code sent to a phone, as its owner reads it (tests drive the app with it). */
    public String smsCodeOf(String phone) {
        return smsCodes.get(phone);
    }

    private JsonObject captcha() {
        String session = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%04d", rnd.nextInt(10000));
        captchas.put(session, code);
        return ok(obj("codeImg", java.util.Base64.getEncoder().encodeToString(Png.captcha(code, rnd)), "sessionId", session));
    }

    private JsonObject sms(String phone, String validcode, String session) {
        String captcha = session == null ? null : captchas.get(session);
        if (captcha == null || !md5(captcha.toLowerCase() + CAPTCHA_SALT).equalsIgnoreCase(validcode)) {
            return fail("图形验证码错误", obj("statusCode", 1001, "message", "图形验证码错误"));
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式错误", obj("statusCode", 1002, "message", "手机号格式错误"));
        }
        String code = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in SMS] code for " + phone + ": " + code);
        return ok(obj("statusCode", 9999, "message", "验证码已发送"));
    }

    /** Register makes a user for a new phone; both log a known phone in with a new token. */
    private JsonObject login(String phone, String code, boolean register) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return fail("短信验证码错误");
        }
        User u = users.get(phone);
        if (u == null && !register) {
            return fail("该手机号未注册");
        }
        smsCodes.remove(phone);
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.phone = phone;
            u.pkid = String.valueOf(100001 + users.size());
            do {
                u.inviteCode = randomCode();
            } while (byInviteCode(u.inviteCode) != null);
            users.put(phone, u);
            roll(u);
            grant(u, SIGN_UP_BONUS, "新用户奖励");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return ok(obj("token", u.token, "userPkid", u.pkid, "statusCode", isNew ? 9999 : 1000,
                "power", isNew ? SIGN_UP_BONUS : 0, "msg", isNew ? "注册成功" : "登录成功"));
    }

    private JsonObject update(String version) {
        String latest = settings.latestVersion;
        return ok(obj("update", compareVersions(version, latest) < 0, "version", latest,
                "content", "新版本 " + latest + " 已发布", "url", base + "page/download"));
    }

    private JsonObject catalogue(JsonArray all, Map<String, String> p, boolean isLoan) {
        int page = Math.max(1, intParam(p, "pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JsonObject item = all.get(i).getAsJsonObject();
            if (isLoan) {
                item = withApplies(item);
                item.remove("applyConditions");
                item.remove("reqMaterials");
                item.remove("earlyRepayments");
            }
            list.add(item);
        }
        return ok(obj("pageNum", page, "pageSize", PAGE_SIZE, "total", all.size(), "list", list));
    }

    /** A product's details; each one asked counts as an application today. */
    private JsonObject detail(String pkid) {
        for (JsonElement l : loans) {
            if (l.getAsJsonObject().get("pkid").getAsString().equals(pkid)) {
                rollApplies();
                appliesToday++;
                Integer n = applies.get(pkid);
                applies.put(pkid, n == null ? 1 : n + 1);
                return ok(withApplies(l.getAsJsonObject()));
            }
        }
        return fail("产品不存在");
    }

    private JsonObject withApplies(JsonObject loan) {
        JsonObject copy = loan.deepCopy();
        Integer n = applies.get(loan.get("pkid").getAsString());
        copy.addProperty("totalApply", loan.get("totalApply").getAsLong() + (n == null ? 0 : n));
        return copy;
    }

    private void rollApplies() {
        String today = LocalDate.now().toString();
        if (!today.equals(appliesDay)) {
            appliesDay = today;
            appliesToday = 0;
        }
    }

    // ---- coins ----

    private JsonObject event(User u, Map<String, String> p) {
        String ev = p.get("event"), timestamp = p.get("timestamp");
        if (timestamp == null || !md5(u.phone + timestamp + settings.eventKey).equalsIgnoreCase(p.get("hash"))) {
            return fail("签名校验失败");
        }
        JsonObject params = json(p.get("params"));
        long now = System.currentTimeMillis(), power;
        String action;
        if ("WVD".equals(ev)) {
            if (u.videoAt > now) {
                return fail("视频冷却中，请稍后再来");
            }
            u.videoAt = now + VIDEO_COOLDOWN_S * 1000L;
            power = between(100, 300);
            action = "看视频奖励";
        } else if ("CDB".equals(ev)) {
            power = u.lastReward;
            action = "金币翻倍";
        } else if ("LOT".equals(ev)) {
            if (u.spins >= DAILY_SPINS) {
                return fail("今日抽奖次数已用完");
            }
            u.spins++;
            if ("1".equals(string(params, "type"))) {
                u.comfortDue++;
                power = 0;
            } else {
                power = between(10, 100);
            }
            action = "幸运转盘";
        } else if ("TURN_COMFORT".equals(ev)) {
            if (u.comfortDue <= 0) {
                return fail("没有可领取的安慰奖");
            }
            u.comfortDue--;
            power = between(5, 20);
            action = "转盘安慰奖";
        } else if (ev != null && ev.matches("BOX_[0-3]")) {
            int i = ev.charAt(4) - '0';
            if (boxStatus(u, i) != 1) {
                return fail("宝箱不可领取");
            }
            u.boxes[i] = true;
            power = 100L * (i + 1);
            action = "宝箱奖励";
        } else if ("SIGN".equals(ev)) {
            if (!u.signs.add(LocalTime.now().getHour())) {
                return fail("本时段已签到");
            }
            power = between(50, 100);
            action = "整点签到";
        } else if ("OFFLINE".equals(ev)) {
            long pause = number(params, "pause_time");
            if (pause <= 0 || pause > now) {
                return fail("离线时间有误");
            }
            power = Math.min((now - pause) / 60000 * 5, 600);
            action = "离线奖励";
        } else if ("CONVERT".equals(ev)) {
            long score = number(params, "score");
            if (score <= 0) {
                return fail("没有可兑换的筹码");
            }
            power = score / 10;
            action = "游戏币兑换";
        } else {
            return fail("未知事件");
        }
        // The app shows a comfort prize at twice its power (the LOT before it credited nothing).
        grant(u, "TURN_COMFORT".equals(ev) ? power * 2 : power, action);
        u.lastReward = "CDB".equals(ev) ? 0 : power;
        return ok(obj("event", ev, "power", power, "userAmount", u.amount, "balance", balance(u), "todayAmount", u.today));
    }

    private JsonObject withdraw(User u, String amount, String account, String realname) {
        BigDecimal yuan;
        try {
            yuan = new BigDecimal(amount);
        } catch (RuntimeException e) {
            return fail("提现金额有误");
        }
        long coins = yuan.multiply(BigDecimal.valueOf(COINS_PER_YUAN)).longValue();
        if (yuan.signum() <= 0 || coins <= 0) {
            return fail("提现金额有误");
        }
        if (account == null || account.trim().isEmpty() || realname == null || realname.trim().isEmpty()) {
            return fail("请填写支付宝账号和真实姓名");
        }
        if (coins > u.amount) {
            return fail("余额不足");
        }
        u.amount -= coins;
        u.aliAccount = account;
        u.aliRealname = realname;
        u.withdraws.add(0, obj("makeTime", System.currentTimeMillis(), "amount", yuan.toPlainString(), "status", "0"));
        JsonObject r = ok(null);
        r.addProperty("message", "提现申请已提交");
        return r;
    }

    private JsonObject addInviter(User u, String code) {
        User owner = code == null ? null : byInviteCode(code.trim());
        if (owner == null) {
            return fail("邀请码不存在");
        }
        if (owner == u) {
            return fail("不能填写自己的邀请码");
        }
        if (u.invitedBy != null) {
            return fail("已经填写过邀请码");
        }
        roll(owner);
        if (owner.invites >= DAILY_INVITES) {
            return fail("对方今日邀请次数已满");
        }
        u.invitedBy = owner.phone;
        owner.invites++;
        grant(owner, INVITE_REWARD, "邀请好友奖励");
        return ok("绑定成功");
    }

    private void grant(User u, long coins, String action) {
        u.amount += coins;
        u.today += coins;
        if (coins > 0) {
            u.coins.add(0, obj("makeTime", System.currentTimeMillis(), "amount", coins, "actionName", action));
        }
    }

    /** Starts a new day's counters when the date has changed. */
    private static void roll(User u) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.day)) {
            u.day = today;
            u.today = 0;
            u.spins = 0;
            u.invites = 0;
            u.comfortDue = 0;
            u.boxes = new boolean[4];
            u.signs.clear();
        }
    }

    private static int boxStatus(User u, int i) {
        return u.boxes[i] ? 2 : u.spins >= BOX_SPINS[i] ? 1 : 0;
    }

    private static String balance(User u) {
        return BigDecimal.valueOf(u.amount).divide(BigDecimal.valueOf(COINS_PER_YUAN), 2, RoundingMode.DOWN).toPlainString();
    }

    private User byInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    private String randomCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private long between(int min, int max) {
        return min + rnd.nextInt(max - min + 1);
    }

    // ---- pages ----

    private String html(String path) {
        if (path.equals("game/list.html")) {
            StringBuilder sb = new StringBuilder("<h3>游戏列表</h3><ul>");
            for (String[] g : GAMES) {
                sb.append("<li><a href=\"").append(base).append("game/").append(g[0]).append(".html\">").append(g[1]).append("</a></li>");
            }
            return page("游戏列表", sb.append("</ul>").toString());
        }
        for (String[] g : GAMES) {
            if (path.equals("game/" + g[0] + ".html")) {
                return page(g[1], "<h3>" + g[1] + "</h3><p>筹码：<span id=\"gold\">0</span></p>"
                        + "<button onclick=\"play()\">来一局</button> <button onclick=\"if (b) b.doConvert(gold)\">兑换金币</button>"
                        + "<script>var b = window.dsbridge, gold = b ? parseInt(b.getGold()) || 0 : 0;"
                        + "function setGold(v) { gold = parseInt(v) || 0; document.getElementById('gold').innerText = gold; if (b) b.saveGold(String(gold)); }"
                        + "function play() { if (gold <= 0) { if (b) b.showNoCoin(); return; } setGold(gold + (Math.random() < 0.5 ? 100 : -100)); }"
                        + "setGold(gold);</script>");
            }
        }
        return path.startsWith("page/") ? page(path.substring(5), "<h3>" + path.substring(5).replace("<", "&lt;") + "</h3>") : null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    // ---- helpers ----

    private JsonObject ok(Object data) {
        return obj("res", 1, "message", "success", "data", data, "resCount", 0);
    }

    private JsonObject fail(String message) {
        return fail(message, null);
    }

    private JsonObject fail(String message, Object data) {
        return obj("res", 0, "message", message, "data", data, "resCount", 0);
    }

    /** Newest first, paged by pageNum and pageSize; resCount is the number of all rows. */
    private JsonObject rows(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "pageNum", 1)), size = Math.max(1, intParam(p, "pageSize", 10));
        JsonArray list = new JsonArray();
        for (long i = (long) (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) {
            list.add(all.get((int) i));
        }
        JsonObject r = ok(list);
        r.addProperty("resCount", all.size());
        return r;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonObject json(String s) {
        try {
            JsonObject o = s == null ? null : gson.fromJson(s, JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static long number(JsonObject o, String key) {
        try {
            return Long.parseLong(string(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\D+"), y = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Catalogue data: a resource beside this class; relative addresses become this server's. */
    private JsonArray load(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data/" + name);
        try {
            JsonArray a = gson.fromJson(new InputStreamReader(in, "UTF-8"), JsonArray.class);
            for (JsonElement e : a) {
                for (String key : new String[]{"httpUrl", "url"}) {
                    String v = string(e.getAsJsonObject(), key);
                    if (v != null && !v.isEmpty() && !v.startsWith("http")) {
                        e.getAsJsonObject().addProperty(key, base + v);
                    }
                }
            }
            return a;
        } finally {
            in.close();
        }
    }
}
