// Small working replacement of the vendor backend and the order-check host, for runs and tests on this machine.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the app's calls with the envelope {code, msg, data}; code 0 is success. State lives in memory.
 * Start: java backend.BackendServer [port]; the app is pointed at it by the system property ivcamera.backend.
 */
public class BackendServer {
    public static final int WRONG_CAPTCHA = 6106;
    public static final int FAILED = 1;
    public static final int NOT_LOGGED_IN = 401;
    /** Draws a new user starts with; each user who logs in with someone's invite code gives that user one more. */
    public static final int FIRST_DRAWS = 3;
    public static final String LATEST_VERSION = "1.1.0";
    public static final int PAGE_SIZE_DEFAULT = 20;

    public static class User {
        String deviceId, token, nickName, onlyCode, phone, email;
        int vipState;
        long vipExpireData;
        int draws = FIRST_DRAWS;
        int balance;
        final List<Map<String, Object>> prizeRecords = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    /** The prizes {id, yuan} on the wheel; a draw wins one of them. */
    public int[][] prizes = {{1, 1}, {2, 2}, {3, 5}, {4, 10}, {5, 20}, {6, 50}};

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend replacement listening on http://localhost:" + backend.getPort());
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The captcha last sent to a phone or email, as the SMS or mail would show it. */
    public synchronized String captchaSentTo(String account) {
        return captchas.get(account);
    }

    public synchronized List<Map<String, Object>> getFeedback() {
        return new ArrayList<>(feedback);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                }
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), plain(e.getValue()));
                }
            }
        }
        User user = usersByToken.get(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().replaceFirst("^/camera", ""), params, user);
        } catch (RuntimeException e) {
            reply = error(FAILED, "bad request: " + e.getMessage());
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String plain(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private Map<String, Object> answer(String path, Map<String, String> p, User user) {
        switch (path) {
            case "/umsUserDO/login":
                return ok(userJson(login(p)));
            case "/sysCommonProblemDo/problem_list":
                return ok(questions("1".equals(p.get("region"))));
            case "/sysProductDO/list":
                return ok(products(p.get("region") == null ? 1 : Integer.parseInt(p.get("region"))));
            case "/thirdParty/phone_captcha":
                return sendCaptcha(p.get("phone"));
            case "/thirdParty/email_captcha":
                return sendCaptcha(p.get("email"));
            case "/sysVersionDO/update_version":
                return ok(newer(p.get("currentVersion")) ? versionInfo() : null);
            case "/sysVersionDO/check_version":
                return ok(newer(p.get("currentVersion")));
            case "/sysFeedbackDO/add_feedback":
                if (isEmpty(p.get("contact")) || isEmpty(p.get("problem"))) {
                    return error(FAILED, "contact and problem are required");
                }
                Map<String, Object> item = new LinkedHashMap<>(p);
                item.put("createDate", System.currentTimeMillis());
                feedback.add(item);
                return ok(null);
            case "/google/confirm_order":
                return error(FAILED, "order not verified: no purchase can be confirmed here");
            default:
                break;
        }
        if (user == null) {
            return error(NOT_LOGGED_IN, "not logged in");
        }
        switch (path) {
            case "/umsUserDO/info":
                return ok(userJson(user));
            case "/umsUserDO/bind":
                return bind(user, p);
            case "/omsOrderDO/create_order":
                return createOrder(user, Integer.parseInt(p.get("pId")));
            case "/prize/prizes":
                return ok(prizes(user));
            case "/prize/prize_draw":
                return draw(user);
            case "/prize_record/page_record":
                return ok(page(user.prizeRecords, p));
            case "/prize_record/roll_info":
                return ok(rollInfo(user));
            case "/recommend_record/count":
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("price", user.balance);
                count.put("count", user.draws);
                return ok(count);
            case "/withdraw/add":
                return withdraw(user, p.get("account"));
            case "/withdraw/page_list":
                return ok(page(user.withdrawals, p));
            default:
                return error(404, "no such call: " + path);
        }
    }

    private User login(Map<String, String> p) {
        String deviceId = p.get("deviceId");
        if (isEmpty(deviceId)) {
            throw new IllegalArgumentException("deviceId is required");
        }
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new User();
            user.deviceId = deviceId;
            user.token = UUID.randomUUID().toString();
            user.onlyCode = Integer.toString(46656 + usersByDevice.size() * 7919 + random.nextInt(7919), 36).toUpperCase();
            user.nickName = "user" + user.onlyCode;
            for (User inviter : usersByDevice.values()) {
                if (inviter.onlyCode.equals(p.get("onlyCode"))) {
                    inviter.draws++;
                }
            }
            usersByDevice.put(deviceId, user);
            usersByToken.put(user.token, user);
        }
        return user;
    }

    private Map<String, Object> userJson(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", user.token);
        data.put("nickName", user.nickName);
        data.put("onlyCode", user.onlyCode);
        data.put("vipState", user.vipState);
        data.put("vipExpireData", user.vipExpireData);
        data.put("phone", user.phone);
        data.put("email", user.email);
        return data;
    }

    private Map<String, Object> sendCaptcha(String account) {
        if (isEmpty(account)) {
            return error(FAILED, "account is required");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(account, code);
        System.out.println("captcha for " + account + ": " + code);
        return ok(null);
    }

    private Map<String, Object> bind(User user, Map<String, String> p) {
        String type = p.get("type");
        String account = "0".equals(type) ? p.get("email") : "1".equals(type) ? p.get("phone") : null;
        if (isEmpty(account)) {
            return error(FAILED, "account is required");
        }
        if (p.get("captcha") == null || !p.get("captcha").equals(captchas.get(account))) {
            return error(WRONG_CAPTCHA, "wrong captcha");
        }
        captchas.remove(account);
        if ("0".equals(type)) {
            user.email = account;
        } else if ("1".equals(type)) {
            user.phone = account;
        }
        return ok(null);
    }

    private List<Map<String, Object>> questions(boolean domestic) {
        String[][] list = domestic
                ? new String[][]{{"如何录制视频？", "在首页点“录制视频”，按设置的分段时长自动保存到视频相册。"},
                {"录好的文件在哪里？", "在“我的”里打开图片、视频或音频相册。"}}
                : new String[][]{{"How do I record a video?", "Tap Record video on the home screen; segments are saved to the video album."},
                {"Where are my files?", "Open the picture, video or audio album from the Me screen."}};
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] q : list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("problem", q[0]);
            item.put("answer", q[1]);
            out.add(item);
        }
        return out;
    }

    private List<Map<String, Object>> products(int region) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object[][] list = region == 1
                ? new Object[][]{{1, "月度会员", 12f, 18f}, {2, "年度会员", 68f, 216f}, {3, "永久会员", 128f, 0f}}
                : new Object[][]{{11, "Monthly VIP", 2.99f, 3.99f}, {12, "Yearly VIP", 9.99f, 35.88f}, {13, "Lifetime VIP", 19.99f, 0f}};
        for (Object[] p : list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pid", p[0]);
            item.put("type", 0);
            item.put("name", p[1]);
            item.put("content", p[1]);
            item.put("price", p[2]);
            item.put("originalPrice", p[3]);
            item.put("originalPriceDesc", (float) p[3] > 0 ? "" + p[3] : "");
            item.put("googlePId", "vip_" + p[0]);
            item.put("region", region);
            out.add(item);
        }
        return out;
    }

    private Map<String, Object> createOrder(User user, int pid) {
        for (int region = 0; region <= 1; region++) {
            for (Map<String, Object> product : products(region)) {
                if (product.get("pid").equals(pid)) {
                    String order = "out_trade_no=" + UUID.randomUUID().toString().replace("-", "")
                            + "&subject=" + product.get("name") + "&total_amount=" + product.get("price") + "&buyer=" + user.onlyCode;
                    return ok(order);
                }
            }
        }
        return error(FAILED, "no such product: " + pid);
    }

    private Map<String, Object> prizes(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] prize : prizes) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", prize[0]);
            item.put("price", prize[1]);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vipState", user.vipState == 1);
        data.put("prizeDetailVos", list);
        return data;
    }

    private Map<String, Object> draw(User user) {
        if (user.draws <= 0) {
            return error(FAILED, "no draws left");
        }
        user.draws--;
        int[] prize = prizes[random.nextInt(prizes.length)];
        user.balance += prize[1];
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("nickName", user.nickName);
        record.put("price", String.valueOf(prize[1]));
        record.put("createDate", System.currentTimeMillis());
        user.prizeRecords.add(0, record);
        return ok(String.valueOf(prize[0]));
    }

    private List<String> rollInfo(User user) {
        List<String> lines = new ArrayList<>();
        for (User other : usersByDevice.values()) {
            if (other != user) {
                for (Map<String, Object> record : other.prizeRecords) {
                    lines.add(other.nickName + " 抽中了 " + record.get("price") + "元");
                }
            }
        }
        return lines;
    }

    private Map<String, Object> withdraw(User user, String account) {
        if (isEmpty(account)) {
            return error(FAILED, "account is required");
        }
        if (user.balance <= 0) {
            return error(FAILED, "balance is zero");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("price", user.balance);
        record.put("state", "审核中");
        record.put("remark", "to " + account);
        record.put("createDate", System.currentTimeMillis());
        user.withdrawals.add(0, record);
        user.balance = 0;
        return ok(null);
    }

    private Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int current = p.get("current") == null ? 1 : Math.max(1, Integer.parseInt(p.get("current")));
        int size = p.get("size") == null ? PAGE_SIZE_DEFAULT : Math.max(1, Integer.parseInt(p.get("size")));
        int from = Math.min((current - 1) * size, all.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currPage", current);
        data.put("totalPage", (all.size() + size - 1) / size);
        data.put("list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        return data;
    }

    private static boolean newer(String current) {
        String[] a = LATEST_VERSION.split("\\."), b = (current == null ? "0" : current).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static Map<String, Object> versionInfo() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("downloadUrl", "https://downloads.invalid/ivcamera-" + LATEST_VERSION + ".apk");
        data.put("content", "版本 " + LATEST_VERSION + "；修复已知问题；录像更稳定");
        data.put("enforce", 0);
        return data;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }
}
