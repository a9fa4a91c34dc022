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
import java.util.Date;
import java.util.HashMap;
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
        final String id, name, no;
        double price, close;

        Commodity(String id, String name, String no, double price) {
            this.id = id;
            this.name = name;
            this.no = no;
            this.price = price;
            this.close = price;
        }
    }

    static class Position {
        String id, userId, commodityId, direct, startDate, endDate;
        int amount;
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
        commodities.add(new Commodity("10001", "美原油", "CL", 60.00));
        commodities.add(new Commodity("10003", "美黄金", "GC", 1800.0));
        commodities.add(new Commodity("10004", "恒指", "HSI", 25000));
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
        String body = read(ex.getRequestBody());
        String reply;
        try {
            synchronized (this) {
                if (ex.getRequestURI().getPath().endsWith("qihuoList.htm")) {
                    reply = qihuoList();
                } else if (host.startsWith("pay.")) {
                    reply = sdk(ex.getRequestURI().getPath(), body);
                } else {
                    Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
                    params.putAll(parse(body));
                    reply = api(host.startsWith("sim.") ? "sim" : "real", params).toString();
                }
            }
        } catch (Exception e) {
            reply = err(1000, String.valueOf(e)).toString();
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String qihuoList() throws Exception {
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("markName", "myqh").put("channelName", "main").put("nativeflag", "false").put("urlParam", ""));
        list.put(new JSONObject().put("markName", "pay").put("channelName", "ModificationH5").put("nativeflag", "false").put("urlParam", ""));
        return new JSONObject().put("list", list).toString();
    }

    // ---- the bundled SDK's sign-in and billing service: login, register, pay (always unpaid) ----
    private String sdk(String path, String body) throws Exception {
        JSONObject req = new JSONObject(new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8));
        JSONObject inner = new JSONObject().put("return_msg", "").put("return_code", "0");
        if (path.endsWith("/login")) {
            String userId = sdkUsers.get(req.optString("appid") + "/" + req.optString("account"));
            if (userId == null) {
                pendingAccount = req.optString("appid") + "/" + req.optString("account");
            }
            inner.put("status", userId == null ? "-1" : "1").put("return_data", userId == null ? "" : new JSONObject().put("user_id", userId));
        } else if (path.endsWith("/regist")) {
            String userId = "U" + (nextId++);
            sdkUsers.put(pendingAccount, userId);
            inner.put("status", "1").put("return_data", new JSONObject().put("user_id", userId));
        } else {
            inner.put("status", "0").put("return_msg", "unpaid").put("return_data", "");
        }
        return new JSONObject().put("jq", Base64.getEncoder().encodeToString(inner.toString().getBytes(StandardCharsets.UTF_8))).toString();
    }

    /** The device account of the last SDK login that found no user: register binds it. */
    private String pendingAccount = "";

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
        tick++;
        for (Commodity c : commodities) {
            c.price = Math.round(c.close * (1 + 0.01 * Math.sin(tick + c.id.hashCode())) * 100) / 100.0;
        }
    }

    private Commodity commodity(String id) {
        for (Commodity c : commodities) {
            if (c.id.equals(id)) {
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
        double profit = (current - p.buyPrice) * p.amount * ("1".equals(p.direct) ? 1 : -1);
        return new JSONObject().put("user_id", p.userId).put("dian_id", p.id).put("commodity_id", p.commodityId).put("exchange_type", "1")
                .put("commodity_no", c.no).put("contract_no", c.no).put("margin", p.margin).put("amount", p.amount).put("direct", p.direct)
                .put("buy_price", p.buyPrice).put("sell_price", p.sellPrice).put("current_price", current).put("profit_balance", profit)
                .put("expense", (int) p.fee).put("win", 0).put("stop", 0).put("start_date", p.startDate).put("end_date", p.endDate == null ? now() : p.endDate)
                .put("create_date", p.startDate).put("close_date", p.endDate == null ? "" : p.endDate).put("currency_code", "USD").put("currency_rate", 1);
    }

    private JSONObject api(String kind, Map<String, String> p) throws Exception {
        String method = p.get("method");
        TreeMap<String, String> sorted = new TreeMap<>(p);
        String sig = sorted.remove("api_sig");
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
                            .put("currency_rate", 1).put("name", c.name).put("expense", 10).put("swing", 1).put("cost", 100).put("summary", c.name)
                            .put("start_at", "00:00:00").put("end_at", "23:59:59").put("point", "2").put("space", "1")
                            .put("stops", new JSONArray("[100,200]")).put("amounts", new JSONArray("[1,2,5]")).put("wins", new JSONArray("[100,200]"))
                            .put("holds", "").put("dates", new JSONArray().put(new JSONObject().put("start_at", "00:00:00").put("end_at", "23:59:59")))
                            .put("ranges", new JSONArray().put(new JSONObject().put("start_at", "00:00:00").put("end_at", "23:59:59")))
                            .put("intervals", new JSONArray()));
                }
                return ok().put("commoditys", list);
            }
            case "zhuan.commodity.getQuotes": {
                move();
                JSONArray list = new JSONArray();
                for (Commodity c : commodities) {
                    list.put(new JSONObject().put("commodity_id", c.id).put("current", c.price).put("close", c.close).put("status", 1));
                }
                return ok().put("quotes", list);
            }
            case "zhuan.commodity.getQuote": {
                move();
                Commodity c = commodity(p.get("commodity_id"));
                return ok().put("future", new JSONObject().put("dt", now()).put("open", c.close).put("current", c.price).put("pre_close", c.close)
                        .put("buy_price1", c.price).put("sell_price1", c.price + 0.01).put("buy_volumn1", 10).put("sell_volumn1", 12).put("volumn", 1000)
                        .put("status", 1).put("low", c.close * 0.99).put("high", c.close * 1.01));
            }
            case "jia.commodity.getTimes": {
                Commodity c = commodity(p.get("commodity_id"));
                JSONArray lines = new JSONArray();
                for (int i = 0; i < 60; i++) {
                    lines.put(new JSONObject().put("dt", String.valueOf(i)).put("current", c.close * (1 + 0.005 * Math.sin(i / 5.0))));
                }
                String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
                return ok().put("lines", lines).put("close", c.close).put("high", c.close * 1.01).put("low", c.close * 0.99)
                        .put("min", day + "0900").put("max", day + "1000");
            }
            case "zhuan.commodity.getInfos": {
                JSONArray infos = new JSONArray();
                for (int i = 0; i < 30; i++) {
                    infos.put(60 + Math.sin(i / 3.0));
                }
                return ok().put("infos", infos);
            }
            case "zhuan.auth.code":
            case "zhuan.auth.codeForget":
                smsCodes.put(p.get("phone"), String.valueOf(100000 + (nextId++ % 900000)));
                return ok();
            case "zhuan.auth.register": {
                if (!p.get("code").equals(smsCodes.get(p.get("phone")))) {
                    return err(2101, "验证码错误");
                }
                if (usersByPhone.containsKey(p.get("phone"))) {
                    return err(2102, "手机号已注册");
                }
                User u = new User();
                u.id = String.valueOf(nextId++);
                u.phone = p.get("phone");
                u.password = p.get("password");
                usersByPhone.put(u.phone, u);
                return login(kind, u);
            }
            case "zhuan.auth.login": {
                User u = usersByPhone.get(p.get("username"));
                if (u == null || !u.password.equals(p.get("password"))) {
                    return err(1005, "账号或密码输入错误");
                }
                return login(kind, u);
            }
            default:
                break;
        }
        if (me == null) {
            return err(1004, "请重新登录");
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
            case "zhuan.dians.buy": {
                Commodity c = commodity(p.get("commodity_id"));
                int amount = Integer.parseInt(p.get("amount"));
                double margin = 100.0 * amount, fee = 10.0 * amount;
                if (w.asset < margin + fee) {
                    return err(2110, "余额不足");
                }
                w.asset -= margin + fee;
                w.frozen += margin;
                Position pos = new Position();
                pos.id = String.valueOf(nextId++);
                pos.userId = me.id;
                pos.commodityId = c.id;
                pos.direct = p.get("direct");
                pos.amount = amount;
                pos.buyPrice = c.price;
                pos.margin = margin;
                pos.fee = fee;
                pos.startDate = now();
                positions.add(pos);
                return ok();
            }
            case "zhuan.dians.getAccounts": {
                JSONArray list = new JSONArray();
                for (Position pos : positions) {
                    if (!pos.closed && pos.userId.equals(me.id)) {
                        list.put(dian(pos));
                    }
                }
                return ok().put("dians", list);
            }
            case "zhuan.dians.sell":
                for (Position pos : positions) {
                    if (pos.id.equals(p.get("dian_id")) && !pos.closed) {
                        JSONObject d = dian(pos);
                        pos.closed = true;
                        pos.sellPrice = commodity(pos.commodityId).price;
                        pos.endDate = now();
                        w.frozen -= pos.margin;
                        w.asset += pos.margin + d.getDouble("profit_balance");
                        return ok();
                    }
                }
                return err(2201, "持仓不存在");
            case "zhuan.dians.getHistorys": {
                JSONArray logs = new JSONArray();
                for (Position pos : positions) {
                    if (pos.closed && pos.userId.equals(me.id)) {
                        logs.put(dian(pos));
                    }
                }
                return ok().put("result", new JSONObject().put("page", Integer.parseInt(p.get("page"))).put("pages", 1).put("total", logs.length()).put("logs", logs));
            }
            case "zhuan.dians.getHistory":
                for (Position pos : positions) {
                    if (pos.id.equals(p.get("dian_id"))) {
                        return dian(pos).put("status", "ok");
                    }
                }
                return err(2201, "持仓不存在");
            default:
                return err(1001, "未知方法 " + method);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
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
