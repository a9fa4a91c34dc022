// Stand-in for the app's servers, which can't be reached here: the trading API (www.api.example,
// api.example and the simulated sim.example), the market-list file qihuo/qihuoList.htm, and the
// bundled SDK's sign-in/billing service (pay.jq.example). One in-process HTTP server on 127.0.0.1;
// the app reaches it through the JVM's http.proxyHost/http.proxyPort, so requests arrive with
// absolute URIs and the host tells the services apart. State lives in memory.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StandInServer {
    static class User {
        String id, phone, password, nickname = "", truename = "", idcard = "", avatar = "";
    }

    static class Wallet {
        double asset, frozen;
    }

    static class Commodity {
        final String id, name, no, summary;
        double price, close;
        /** Every price served, with the minute it was served in (yyyyMMddHHmm). */
        final List<String> minutes = new ArrayList<>();
        final List<Double> served = new ArrayList<>();

        Commodity(String id, String name, String no, double price, String summary) {
            this.id = id;
            this.name = name;
            this.no = no;
            this.summary = summary;
            this.price = price;
            this.close = price;
            serve();
        }

        void serve() {
            minutes.add(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
            served.add(price);
        }
    }

    static class Position {
        String id, kind, userId, commodityId, direct, startDate, endDate;
        int amount, stop, win;
        double buyPrice, sellPrice, margin, fee;
        boolean closed;
    }

    public final Map<String, User> usersByPhone = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Wallets per host kind ("real" or "sim") and user id. */
    private final Map<String, Wallet> wallets = new HashMap<>();
    private final List<Commodity> commodities = new ArrayList<>();
    private final List<Position> positions = new ArrayList<>();
    public final Map<String, String> sdkUsers = new HashMap<>();
    private HttpServer server;
    private int nextId = 1000;
    private long tick;

    public StandInServer() {
        commodities.add(new Commodity("10001", "美原油", "CL", 60.00, "纽约原油期货"));
        commodities.add(new Commodity("1004", "美黄金", "GC", 1800.0, "纽约黄金期货"));
        commodities.add(new Commodity("10003", "恒指", "HSI", 25000, "恒生指数期货"));
    }

    /** Starts on a free port and points the JVM's http proxy at it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
        }
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        byte[] raw = read(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String reply;
        byte[] image = null;
        try {
            synchronized (this) {
                image = avatars.get(ex.getRequestURI().getPath());
                if (image != null) {
                    reply = "";
                } else if (ex.getRequestURI().getPath().endsWith("qihuoList.htm")) {
                    reply = qihuoList();
                } else if (host.startsWith("pay.")) {
                    reply = sdk(ex.getRequestURI().getPath(), body);
                } else if (ex.getRequestURI().getPath().startsWith("/rest/json")) {
                    Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
                    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                    params.putAll(type.startsWith("multipart/") ? multipart(new String(raw, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9)) : parse(body));
                    reply = api(host.startsWith("sim.") ? "sim" : "real", params).toString();
                } else {
                    reply = page(ex.getRequestURI().getPath());
                }
            }
        } catch (Exception e) {
            reply = err(1000, String.valueOf(e)).toString();
        }
        byte[] out = image != null ? image : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image != null ? "image/jpeg" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Whether the market list carries its entries; a test may serve it empty. */
    public boolean marketListEntries = true;

    private String qihuoList() throws Exception {
        JSONArray list = new JSONArray();
        if (marketListEntries) {
            list.put(new JSONObject().put("markName", "myqh").put("channelName", "main").put("nativeflag", "false").put("urlParam", ""));
            list.put(new JSONObject().put("markName", "pay").put("channelName", "ModificationH5").put("nativeflag", "false").put("urlParam", ""));
        }
        return new JSONObject().put("list", list).toString();
    }

    // ---- the bundled SDK's sign-in and billing service: login, register, pay (always unpaid) ----
    private String sdk(String path, String body) throws Exception {
        JSONObject req = new JSONObject(new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8));
        JSONObject inner = new JSONObject().put("return_msg", "").put("return_code", "0");
        // signed as the SDK signs: every field but the sign, keys descending, "k=v&", then the secret
        TreeMap<String, String> fields = new TreeMap<>(Collections.reverseOrder());
        for (Iterator<String> keys = req.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, req.getString(key));
        }
        String sign = fields.remove("md5_sign");
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            source.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (!md5(source + "key=JQ_APP_SECRET").equals(sign)) {
            inner.put("status", "0").put("return_msg", "sign error").put("return_data", "");
        } else if (path.endsWith("/login")) {
            String userId = sdkUsers.get(req.optString("appid") + "/" + req.optString("account"));
            inner.put("status", userId == null ? "-1" : "1").put("return_data", userId == null ? "" : new JSONObject().put("user_id", userId));
        } else if (path.endsWith("/regist")) {
            String userId = "U" + (nextId++);
            JSONObject device = new JSONObject(new String(Base64.getMimeDecoder().decode(req.getString("device_info")), StandardCharsets.UTF_8));
            sdkUsers.put(req.optString("appid") + "/" + device.getString("device_identify"), userId);
            inner.put("status", "1").put("return_data", new JSONObject().put("user_id", userId));
        } else {
            inner.put("status", "0").put("return_msg", "unpaid").put("return_data", "");
        }
        return new JSONObject().put("jq", Base64.getEncoder().encodeToString(inner.toString().getBytes(StandardCharsets.UTF_8))).toString();
    }

    // ---- the trading API ----
    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok() {
        try {
            return new JSONObject().put("status", "ok");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject err(int code, String msg) {
        try {
            return new JSONObject().put("status", "fail").put("err", new JSONObject().put("code", code).put("msg", msg));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Wallet wallet(String kind, String userId) {
        return wallets.computeIfAbsent(kind + "/" + userId, k -> {
            Wallet w = new Wallet();
            w.asset = kind.equals("sim") ? 100000 : 0;
            return w;
        });
    }

    private JSONObject walletJson(Wallet w, User u) throws Exception {
        return new JSONObject().put("user_id", u.id).put("asset", String.format("%.2f", w.asset)).put("frozen", String.format("%.2f", w.frozen))
                .put("dou", "0").put("coupon", "0").put("preover", "0").put("pwd", "0");
    }

    private JSONObject userJson(User u) throws Exception {
        return new JSONObject().put("user_id", u.id).put("avatar", u.avatar).put("username", u.phone).put("nickname", u.nickname)
                .put("truename", u.truename).put("idcard", u.idcard).put("phone", u.phone);
    }

    private JSONObject login(String kind, User u) throws Exception {
        String token = md5(u.id + System.nanoTime());
        tokens.put(token, u.id);
        return ok().put("auth_token", token).put("user", userJson(u)).put("wallet", walletJson(wallet(kind, u.id), u));
    }

    private User byId(String id) {
        for (User u : usersByPhone.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private void move() {
        if (frozenPrices) {
            return;
        }
        tick++;
        for (Commodity c : commodities) {
            // up to 1% of the price, and never the 10 ticks of the smallest stop
            c.price = Math.round((c.close + Math.min(0.01 * c.close, 5 * SWING) * Math.sin(tick + c.id.hashCode())) * 100) / 100.0;
            c.serve();
        }
    }

    private Commodity commodity(String id) {
        return commodity(id, false);
    }

    private Commodity commodity(String key, boolean byNo) {
        for (Commodity c : commodities) {
            if ((byNo ? c.no : c.id).equals(key)) {
                return c;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JSONObject dian(Position p) throws Exception {
        Commodity c = commodity(p.commodityId);
        double current = p.closed ? p.sellPrice : c.price;
        return new JSONObject().put("user_id", p.userId).put("dian_id", p.id).put("commodity_id", p.commodityId).put("exchange_type", "1")
                .put("commodity_no", c.no).put("contract_no", c.no + p.id).put("pattern", 1).put("margin", p.margin / RATE).put("swing", SWING)
                .put("stop", p.stop).put("point", 2).put("share", 1).put("expense", (int) p.fee).put("cost", COST).put("win", p.win)
                .put("currency_code", "USD").put("currency_rate", RATE).put("buy_price", p.buyPrice).put("sell_price", p.sellPrice)
                .put("cost_price", p.buyPrice).put("deal_price", p.buyPrice)
                .put("amount", p.amount).put("direct", Integer.parseInt(p.direct)).put("current_price", current)
                .put("profit_balance", profit(p, current)).put("dian_status", p.closed ? 4 : 3).put("start_date", p.startDate)
                .put("end_date", p.closed ? p.endDate : p.startDate.substring(0, 11) + "23:59:00").put("create_date", p.startDate)
                .put("close_date", p.closed ? p.endDate : "");
    }

    /** Profit in the commodity's currency: price move over the tick size, times the multiplier and lots, signed by direction. */
    static double profit(Position p, double current) {
        return (current - p.buyPrice) / SWING * COST * p.amount * ("1".equals(p.direct) ? 1 : -1);
    }

    /** Margin in yuan that an order freezes: (minimum points + stop points) x multiplier x lots x rate, as the order screen shows it. */
    static double margin(int stop, int amount) {
        return (SPACE + stop) * COST * amount * RATE;
    }

    /** The Hang Seng sessions; the US commodities trade round the clock but for 05:00 to 06:00. */
    static final String HSI_SESSIONS = "[{\"start_at\":\"09:15:00\",\"end_at\":\"12:00:00\"},{\"start_at\":\"13:00:00\",\"end_at\":\"16:30:00\"},"
            + "{\"start_at\":\"17:15:00\",\"end_at\":\"23:59:59\"},{\"start_at\":\"00:00:00\",\"end_at\":\"03:00:00\"}]";
    static final double SWING = 1, COST = 10, RATE = 6.5;
    static final int SPACE = 1, EXPENSE = 10;

    private void close(Position pos, Wallet w) {
        pos.closed = true;
        pos.sellPrice = commodity(pos.commodityId).price;
        pos.endDate = now();
        double result = profit(pos, pos.sellPrice) * RATE;
        w.frozen -= pos.margin;
        w.asset += pos.margin + result;
        if (pos.kind.equals("real")) {
            log(pos.userId, "平仓", result, "200");
        }
    }

    /** Closes the open positions whose loss reached their stop or whose profit reached their win. */
    private void checkStops(String kind) {
        for (Position pos : positions) {
            if (!pos.closed && pos.kind.equals(kind)) {
                double money = profit(pos, commodity(pos.commodityId).price);
                if (money <= -pos.stop * COST * pos.amount || (pos.win > 0 && money >= pos.win * COST * pos.amount)) {
                    close(pos, wallet(kind, pos.userId));
                }
            }
        }
    }

    private final List<JSONObject> assetLogs = new ArrayList<>();
    private final Map<String, List<JSONObject>> cards = new HashMap<>();
    private final Map<String, Double> charges = new HashMap<>();
    private final Map<String, String> chargeOwners = new HashMap<>();
    private final Map<String, String> forgetLogs = new HashMap<>();
    /** Uploaded avatars by the path they are served at. */
    public final Map<String, byte[]> avatars = new HashMap<>();

    /** Logs a change of the real wallet: category 100 charge, 200 trade, 600 withdrawal; unfrozen is the balance after it. */
    private void log(String userId, String desc, double amount, String category) {
        try {
            assetLogs.add(0, new JSONObject().put("user_id", userId).put("created_at", now()).put("desc", desc).put("amount", amount)
                    .put("operate", amount).put("frozen", 0).put("unfrozen", wallet("real", userId).asset).put("category", category));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open positions of a host kind ("real" or "sim"). */
    public synchronized List<Position> openPositions(String kind) {
        List<Position> open = new ArrayList<>();
        for (Position p : positions) {
            if (!p.closed && p.kind.equals(kind)) {
                open.add(p);
            }
        }
        return open;
    }

    /** The spendable money of an account on a host kind. */
    public synchronized double walletAsset(String kind, String phone) {
        return wallet(kind, usersByPhone.get(phone).id).asset;
    }

    /** A test's own call: sets the money of an account on a host kind. */
    public synchronized void setWalletAsset(String kind, String phone, double asset) {
        wallet(kind, usersByPhone.get(phone).id).asset = asset;
    }

    /** A test's own call: fixes a commodity's price; quotes stop moving. */
    public synchronized void setPrice(String commodityId, double price) {
        commodity(commodityId).price = price;
        commodity(commodityId).serve();
        frozenPrices = true;
    }

    private boolean frozenPrices;

    /** An account; a test's own call makes one that already exists. */
    public synchronized User addUser(String phone, String password) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.phone = phone;
        u.password = password;
        usersByPhone.put(phone, u);
        return u;
    }

    /** A test's own call: marks a charge paid and credits the real wallet. */
    public synchronized void markPaid(String outerTradeNo) {
        Double amount = charges.remove(outerTradeNo);
        if (amount != null) {
            wallet("real", chargeOwners.get(outerTradeNo)).asset += amount;
            log(chargeOwners.get(outerTradeNo), "充值", amount, "100");
        }
    }

    /** The outer trade numbers of the charges that wait for payment. */
    public synchronized List<String> pendingCharges() {
        return new ArrayList<>(charges.keySet());
    }

    private JSONObject page(String listName, List<JSONObject> all, Map<String, String> p) throws Exception {
        int page = Integer.parseInt(p.get("page")), per = Integer.parseInt(p.get("per_page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("page", page).put("pages", Math.max(1, (all.size() + per - 1) / per)).put("total", all.size()).put(listName, list);
    }

    private JSONObject api(String kind, Map<String, String> p) throws Exception {
        String method = p.get("method");
        TreeMap<String, String> sorted = new TreeMap<>(p);
        String sig = sorted.remove("api_sig");
        sorted.remove("avatar");
        StringBuilder source = new StringBuilder("YOUR_API_SECRET");
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            source.append(e.getKey()).append(e.getValue());
        }
        if (sig == null) {
            return err(1004, "缺少签名");
        }
        if (!sig.equals(md5(source.toString()))) {
            return err(1003, "签名错误");
        }
        String token = p.get("auth_token");
        User me = token == null ? null : byId(String.valueOf(tokens.get(token)));
        switch (method) {
            case "zhuan.auth.vers":
                return ok().put("startup", "1").put("updated_at", now()).put("version", "1.0.0").put("subject", "").put("intro", "")
                        .put("download", "http://www.api.example/app.apk").put("invite", "")
                        .put("rules", new JSONObject().put("pay", "http://www.api.example/rules/pay").put("cash", "http://www.api.example/rules/cash")
                                .put("user", "http://www.api.example/rules/user").put("register", "http://www.api.example/rules/register").put("trade", "http://www.api.example/rules/trade"));
            case "zhuan.advert.getAdverts":
                return ok().put("adverts", new JSONArray().put(new JSONObject().put("advert_id", "1").put("img_url", "http://www.api.example/banner.png")
                        .put("jump_url", "http://www.api.example/invite").put("subject", "邀请有奖").put("is_blank", "0").put("is_login", "0")));
            case "zhuan.commodity.getCommoditys": {
                JSONArray list = new JSONArray();
                for (Commodity c : commodities) {
                    list.put(new JSONObject().put("commodity_id", c.id).put("exchange_type", "1").put("commodity_no", c.no).put("currency_code", "USD")
                            .put("currency_rate", RATE).put("name", c.name).put("expense", EXPENSE).put("swing", SWING).put("cost", COST).put("summary", c.summary)
                            .put("start_at", "00:00:00").put("end_at", "23:59:59").put("point", "2").put("space", String.valueOf(SPACE))
                            .put("stops", new JSONArray("[10,20]")).put("amounts", new JSONArray("[1,2,5]")).put("wins", new JSONArray("[10,20]"))
                            .put("holds", "").put("dates", new JSONArray().put(new JSONObject().put("start_at", "00:00:00").put("end_at", "23:59:59")))
                            .put("ranges", new JSONArray(c.no.equals("HSI") ? HSI_SESSIONS : "[{\"start_at\":\"06:00:00\",\"end_at\":\"05:00:00\"}]"))
                            .put("intervals", new JSONArray().put(new JSONObject().put("start_date", "周一至周五").put("end_date", "00:00-23:59"))));
                }
                return ok().put("commoditys", list);
            }
            case "zhuan.commodity.getQuotes": {
                move();
                checkStops(kind);
                JSONArray list = new JSONArray();
                for (Commodity c : commodities) {
                    list.put(new JSONObject().put("commodity_id", c.id).put("current", c.price).put("close", c.close).put("status", 1));
                }
                return ok().put("quotes", list);
            }
            case "zhuan.commodity.getQuote": {
                move();
                checkStops(kind);
                Commodity c = commodity(p.get("commodity_id"));
                int last = 0, volume = 0;
                for (Position pos : positions) {
                    if (pos.commodityId.equals(c.id) && pos.kind.equals(kind)) {
                        last = pos.amount;
                        volume += pos.amount;
                    }
                }
                return ok().put("future", new JSONObject().put("dt", now()).put("open", c.close).put("current", c.price).put("pre_close", c.close)
                        .put("buy_price1", c.price).put("sell_price1", c.price + 0.01).put("buy_volumn1", 10).put("sell_volumn1", 12).put("volumn", volume)
                        .put("last_volumn", last).put("status", 1).put("low", Collections.min(c.served)).put("high", Collections.max(c.served)));
            }
            case "jia.commodity.getTimes": {
                Commodity c = commodity(p.get("commodity_id"));
                Map<String, Double> perMinute = new LinkedHashMap<>();
                for (int i = 0; i < c.served.size(); i++) {
                    perMinute.put(c.minutes.get(i), c.served.get(i));
                }
                JSONArray lines = new JSONArray();
                for (Map.Entry<String, Double> e : perMinute.entrySet()) {
                    lines.put(new JSONObject().put("dt", e.getKey()).put("current", e.getValue()));
                }
                SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
                String first = c.minutes.get(0);
                String max = minute.format(new Date(Math.max(minute.parse(first).getTime() + 3600000L, minute.parse(c.minutes.get(c.minutes.size() - 1)).getTime())));
                return ok().put("lines", lines).put("close", c.close).put("high", Collections.max(c.served)).put("low", Collections.min(c.served))
                        .put("min", first).put("max", max);
            }
            case "zhuan.commodity.getInfos": {
                Commodity c = commodity(p.get("commodity_no"), true);
                return ok().put("infos", new JSONArray(c.served.subList(Math.max(0, c.served.size() - 60), c.served.size())));
            }
            case "zhuan.auth.codeForget":
                if (!usersByPhone.containsKey(p.get("phone"))) {
                    return err(1015, "请求对象不存在");
                }
            case "zhuan.auth.code":
                smsCodes.put(p.get("phone"), String.valueOf(100000 + (nextId++ % 900000)));
                return ok();
            case "zhuan.auth.register": {
                if (!p.get("code").equals(smsCodes.get(p.get("phone")))) {
                    return err(2401, "验证码错误");
                }
                if (usersByPhone.containsKey(p.get("phone"))) {
                    return err(2103, "用户手机已存在");
                }
                User u = addUser(p.get("phone"), p.get("password"));
                smsCodes.remove(u.phone);
                return login(kind, u);
            }
            case "zhuan.auth.login": {
                User u = usersByPhone.get(p.get("username"));
                if (u == null || !u.password.equals(p.get("password"))) {
                    return err(1005, "账号或密码输入错误");
                }
                return login(kind, u);
            }
            case "zhuan.auth.verifyForget": {
                if (!usersByPhone.containsKey(p.get("phone"))) {
                    return err(2102, "用户不存在");
                }
                if (!p.get("code").equals(smsCodes.get(p.get("phone")))) {
                    return err(2401, "验证码错误");
                }
                String logId = String.valueOf(nextId++);
                forgetLogs.put(logId, p.get("phone"));
                smsCodes.remove(p.get("phone"));
                return ok().put("log_id", Integer.parseInt(logId));
            }
            case "zhuan.auth.resetForget": {
                String phone = forgetLogs.remove(p.get("log_id"));
                if (phone == null || !phone.equals(p.get("phone"))) {
                    return err(1015, "请求对象不存在");
                }
                usersByPhone.get(phone).password = p.get("password");
                return ok();
            }
            default:
                break;
        }
        if (me == null) {
            return err(1004, "登录已过期");
        }
        Wallet w = wallet(kind, me.id);
        switch (method) {
            case "zhuan.users.logout":
                tokens.remove(token);
                return ok();
            case "zhuan.users.getProfile":
                return ok().put("user", userJson(me)).put("wallet", walletJson(w, me));
            case "zhuan.users.getWallet":
                return ok().put("wallet", walletJson(w, me));
            case "zhuan.users.editNickname":
                me.nickname = p.get("nickname");
                return ok();
            case "zhuan.users.uploadAvatar":
                if (!p.containsKey("avatar")) {
                    return err(1011, "缺少请求参数");
                }
                me.avatar = "http://www.api.example/avatar/" + me.id + ".jpg";
                avatars.put("/avatar/" + me.id + ".jpg", p.get("avatar").getBytes(StandardCharsets.ISO_8859_1));
                return ok().put("avatar", me.avatar);
            case "zhuan.users.verifyPwd":
                return me.password.equals(p.get("password")) ? ok() : err(2106, "原密码不正确");
            case "zhuan.users.changePwd":
                if (!me.password.equals(p.get("oldpassword"))) {
                    return err(2106, "原密码不正确");
                }
                me.password = p.get("password");
                return ok();
            case "zhuan.users.editTruename":
                me.truename = p.get("truename");
                me.idcard = p.get("idcard");
                return ok();
            case "zhuan.users.verifyUser":
                return me.truename.equals(p.get("truename")) && me.idcard.equals(p.get("idcard")) ? ok() : err(2113, "身份信息错误");
            case "zhuan.users.addCard": {
                JSONObject card = new JSONObject().put("card_id", String.valueOf(nextId++)).put("card_no", p.get("card_no")).put("bank_name", p.get("bank_name"))
                        .put("bank_prov", p.get("bank_prov")).put("bank_city", p.get("bank_city")).put("bank_open", p.get("bank_open"));
                cards.computeIfAbsent(me.id, k -> new ArrayList<>()).add(card);
                return new JSONObject(card.toString()).put("status", "ok");
            }
            case "zhuan.users.getCards":
                return ok().put("cards", new JSONArray(cards.getOrDefault(me.id, new ArrayList<>())));
            case "zhuan.cashs.applyCash": {
                boolean known = false;
                for (JSONObject card : cards.getOrDefault(me.id, new ArrayList<>())) {
                    known |= card.getString("card_id").equals(p.get("card_id"));
                }
                double amount = Double.parseDouble(p.get("asset"));
                if (!known) {
                    return err(2108, "银行卡不存在");
                }
                if (amount <= 0 || amount > w.asset) {
                    return err(2109, "提现超过额度");
                }
                w.asset -= amount;
                w.frozen += amount;
                log(me.id, "提现", -amount, "600");
                return ok();
            }
            case "zhuan.users.getAssetLogs": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject l : assetLogs) {
                    if (l.getString("user_id").equals(me.id) && (p.get("category").isEmpty() || l.getString("category").equals(p.get("category")))) {
                        mine.add(l);
                    }
                }
                return ok().put("result", page("logs", mine, p));
            }
            case "yun.pays.alipayNative":
            case "zhuan.pays.chanpayCode": {
                String no = "T" + (nextId++);
                charges.put(no, Double.parseDouble(p.containsKey("num") ? p.get("num") : p.get("asset")));
                chargeOwners.put(no, me.id);
                return ok().put("id", nextId++).put("outer_trade_no", no).put("redirect", "http://www.api.example/pay/" + no);
            }
            case "zhuan.pays.chanpayPay":
                return charges.containsKey(p.get("outer_trade_no")) ? err(2701, "支付未完成") : ok();
            case "zhuan.messages.getMessages": {
                List<JSONObject> list = new ArrayList<>();
                list.add(new JSONObject().put("title", "欢迎").put("content", "欢迎使用期货交易").put("inbox_id", "1").put("isread", "0").put("created_at", now()));
                return ok().put("result", page("inboxs", list, p));
            }
            case "zhuan.notices.getNotices": {
                List<JSONObject> list = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    list.add(new JSONObject().put("notice_id", String.valueOf(i)).put("title", "系统公告" + i).put("updated_at", now())
                            .put("link", "http://www.api.example/notices/" + i));
                }
                return ok().put("result", page("notices", list, p));
            }
            case "zhuan.dians.buy": {
                Commodity c = commodity(p.get("commodity_id"));
                int amount = Integer.parseInt(p.get("amount")), stop = Integer.parseInt(p.get("stop"));
                double margin = margin(stop, amount), fee = EXPENSE * amount;
                if (c == null) {
                    return err(2203, "策略商品不存在");
                }
                if (w.asset < margin + fee) {
                    return err(2110, "资金不足");
                }
                w.asset -= margin + fee;
                w.frozen += margin;
                Position pos = new Position();
                pos.id = String.valueOf(nextId++);
                pos.kind = kind;
                pos.userId = me.id;
                pos.commodityId = c.id;
                pos.direct = p.get("direct");
                pos.amount = amount;
                pos.stop = stop;
                pos.win = Integer.parseInt(p.get("win"));
                pos.buyPrice = c.price;
                pos.margin = margin;
                pos.fee = fee;
                pos.startDate = now();
                positions.add(pos);
                if (kind.equals("real")) {
                    log(me.id, "买入" + c.name, -(margin + fee), "200");
                }
                return ok();
            }
            case "zhuan.dians.getAccounts": {
                checkStops(kind);
                JSONArray list = new JSONArray();
                for (Position pos : positions) {
                    if (!pos.closed && pos.userId.equals(me.id) && pos.kind.equals(kind)) {
                        list.put(dian(pos));
                    }
                }
                return ok().put("dians", list);
            }
            case "zhuan.dians.sell":
                for (Position pos : positions) {
                    if (pos.id.equals(p.get("dian_id")) && !pos.closed && pos.userId.equals(me.id)) {
                        close(pos, w);
                        return ok();
                    }
                }
                return err(2207, "策略持仓不足");
            case "zhuan.dians.getHistorys": {
                List<JSONObject> logs = new ArrayList<>();
                for (Position pos : positions) {
                    if (pos.closed && pos.userId.equals(me.id) && pos.kind.equals(kind)) {
                        logs.add(0, dian(pos));
                    }
                }
                return ok().put("result", page("logs", logs, p));
            }
            case "zhuan.dians.getHistory":
                for (Position pos : positions) {
                    if (pos.id.equals(p.get("dian_id")) && pos.userId.equals(me.id)) {
                        return dian(pos).put("status", "ok");
                    }
                }
                return err(2205, "策略历史不存在");
            default:
                return err(1009, "请求的方法不存在");
        }
    }

    /** The web pages of the stand-in's hosts: a pay order's state, or a plain page named by its path. */
    private String page(String path) {
        String text = path;
        if (path.startsWith("/pay/")) {
            text = charges.containsKey(path.substring(5)) ? "订单 " + path.substring(5) + " 未支付" : "订单 " + path.substring(5) + " 已支付";
        }
        return "<html><head><title>" + text + "</title></head><body><h3>" + text + "</h3></body></html>";
    }

    /** The fields of a multipart form read as ISO-8859-1: text fields decoded as UTF-8, file parts kept byte for byte. */
    static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String name = part.substring(part.indexOf("name=\"") + 6);
            name = name.substring(0, name.indexOf('"'));
            String value = part.substring(head + 4, part.lastIndexOf("\r\n"));
            map.put(name, part.substring(0, head).contains("filename=") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty() || !query.contains("=")) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            map.put(URLDecoder.decode(key, "UTF-8"), i < 0 ? "null" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }
}
