// Local replacement of the company's driver API that the app signs in to and reads its orders
// from (the real server can't be had here). It keeps its state in memory, seeded from
// driver-api-seed.json: the driver account, the OAuth client, issued tokens, the driver's orders,
// open offers, configs and the location fixes it receives. Loopback only. The payment site is a
// billing service and is not rebuilt: its page (the path of the seeded app_address) is a plain
// stand-in that sends the browser straight back to the app's return link, unpaid unless a test
// sets `paid`.
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DriverApiServer extends LocalServer {

    public static final String SEED = "stubs/server/stubserver/driver-api-seed.json";

    /** Every key of an order, in the order the app reads them. */
    static final String[] ORDER_KEYS = {"id", "app_id", "type", "driver_id", "driver_name", "driver_tel", "driver_pur",
            "date1", "time1", "customer_code", "customer_name", "customer_tel", "customer_address", "customer_lat",
            "customer_lng", "date2", "time2", "pool", "pool_ex", "pool_type", "dest_name", "dest_tel", "dest_address",
            "dest_lat", "dest_lng", "service_ex", "stop_time", "has_return", "map_waypoints", "map_duration",
            "map_distance", "map_pool", "printed", "done", "canceled", "mahmoole_type", "mahmoole_arzesh",
            "kharid_bill_no", "kharid_pool", "bimeh_no", "bimeh_pool", "bargiri_pool", "takhiri_pool", "other_pools",
            "comment", "app_id_"};

    private final Map<String, Object> seed;
    private final Map<String, String> client;
    public final Map<String, String> driver;
    public final List<Map<String, String>> configs;
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> offers = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> locations = new CopyOnWriteArrayList<>();
    public final Set<String> tokens = new HashSet<>();
    private final Map<String, Set<String>> rejectedBy = new LinkedHashMap<>();
    private int nextOrderId = 1000;
    private int nextPaymentId = 1;
    /** Whether the payment page answers paid; only a test sets it. */
    public volatile boolean paid;

    @SuppressWarnings("unchecked")
    public DriverApiServer(int port, Path seedFile) throws IOException {
        super(port);
        seed = GSON.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
        client = (Map<String, String>) seed.get("client");
        driver = (Map<String, String>) seed.get("driver");
        configs = (List<Map<String, String>>) seed.get("configs");
        for (Map<String, Object> order : (List<Map<String, Object>>) seed.get("orders")) {
            orders.add(filled(order));
        }
        for (Map<String, Object> offer : (List<Map<String, Object>>) seed.get("offers")) {
            Map<String, Object> filled = filled(offer);
            filled.putIfAbsent("accepted_by_id", "0");
            offers.add(filled);
        }
    }

    public DriverApiServer(int port) throws IOException {
        this(port, Path.of(SEED));
    }

    /** The driver's code, as the username "x-code" carries it. */
    public String driverCode() {
        return driver.get("code");
    }

    public void setVersion(String version) {
        seed.put("version", version);
    }

    private static Map<String, Object> filled(Map<String, Object> values) {
        Map<String, Object> order = new LinkedHashMap<>();
        for (String key : ORDER_KEYS) {
            order.put(key, values.getOrDefault(key, "")); // the real server's empty value
        }
        order.putAll(values);
        return order;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("oauth/token")) {
            token(exchange, form(exchange));
            return;
        }
        if (path.equals("pay")) {
            // the return link: huranav://payment?order=<n>&status=<1 paid, else unpaid>&amount=<amount>&message=<text>
            exchange.getResponseHeaders().set("Location", "huranav://payment?order=" + nextPaymentId++ + "&status=" + (paid ? 1 : 0)
                    + "&amount=" + driver.get("debit") + "&message=" + (paid ? "paid" : "unpaid"));
            send(exchange, 302, "");
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        boolean known = auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7));
        if (!known) {
            // An unknown token: user/1 says so in plain text, the other calls fail as a server error.
            if (path.equals("user/1")) {
                send(exchange, 200, "invalid oauth login");
            } else {
                send(exchange, 500, "{\"message\":\"Unauthenticated.\"}");
            }
            return;
        }
        switch (path) {
            case "user/1":
                sendJson(exchange, Map.of("success", true, "version", seed.get("version"), "user",
                        Map.of("username", "x-" + driver.get("code"), "first_name", driver.get("first_name"), "picture", driver.get("picture"))));
                break;
            case "driver":
                sendJson(exchange, Map.of("success", true, "drivers", Map.of("name", driver.get("name"),
                        "national_number", driver.get("national_number"), "car_type", driver.get("car_type"),
                        "car_pelak", driver.get("car_pelak"), "car_color", driver.get("car_color"), "pic", driver.get("pic"))));
                break;
            case "config":
                sendJson(exchange, Map.of("success", true, "configs", configs));
                break;
            case "order":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    if (mine(order) && order.get("done").equals(query.get("done")) && order.get("canceled").equals(query.get("canceled"))) {
                        list.add(order);
                    }
                }
                sendJson(exchange, Map.of("success", true, "orders", Map.of("data", list)));
                break;
            case "order/1":
                sendJson(exchange, Map.of("success", finish(form(exchange))));
                break;
            case "order_temp":
                sendJson(exchange, offersReply());
                break;
            case "order_temp/accept/1":
                sendJson(exchange, Map.of("success", accept(form(exchange).get("app_id"))));
                break;
            case "order_temp/reject/1":
                String appId = form(exchange).get("app_id");
                boolean found = findOffer(appId) != null;
                if (found) {
                    rejectedBy.computeIfAbsent(appId, k -> new HashSet<>()).add(driverCode());
                }
                sendJson(exchange, Map.of("success", found));
                break;
            case "location":
                locations.add(form(exchange));
                sendJson(exchange, Map.of("success", true));
                break;
            default:
                send(exchange, 404, "{\"message\":\"Not Found\"}");
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        boolean valid = client.get("id").equals(form.get("client_id")) && client.get("secret").equals(form.get("client_secret"))
                && "password".equals(form.get("grant_type"))
                && driver.get("mobile").equals(form.get("username")) && driver.get("password").equals(form.get("password"));
        if (!valid) {
            send(exchange, 400, "{\"error\":\"invalid_grant\",\"message\":\"The user credentials were incorrect.\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        sendJson(exchange, Map.of("token_type", "Bearer", "expires_in", 31536000, "access_token", token,
                "refresh_token", UUID.randomUUID().toString()));
    }

    private boolean mine(Map<String, Object> order) {
        return driverCode().equals(order.get("driver_id"));
    }

    private Map<String, Object> findOffer(String appId) {
        for (Map<String, Object> offer : offers) {
            if (offer.get("app_id").equals(appId)) {
                return offer;
            }
        }
        return null;
    }

    private Map<String, Object> offersReply() {
        int open = 0;
        int done = 0;
        for (Map<String, Object> order : orders) {
            if (mine(order) && "0".equals(order.get("canceled"))) {
                if ("1".equals(order.get("done"))) {
                    done++;
                } else {
                    open++;
                }
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            Object target = offer.get("driver_id");
            if ("0".equals(offer.get("accepted_by_id")) && (driverCode().equals(target) || "0".equals(target))) {
                Map<String, Object> row = new LinkedHashMap<>(offer);
                row.put("rejected", String.valueOf(rejectedBy.getOrDefault(offer.get("app_id"), Set.of()).contains(driverCode())));
                data.add(row);
            }
        }
        return Map.of("success", true,
                "statistic", Map.of("orders_open", String.valueOf(open), "orders_done", String.valueOf(done), "acc_bedeh", driver.get("debit")),
                "orders_temp", Map.of("data", data));
    }

    /** The offer becomes one of the driver's current orders, unless someone took it already. */
    private synchronized boolean accept(String appId) {
        Map<String, Object> offer = findOffer(appId);
        if (offer == null || !"0".equals(offer.get("accepted_by_id"))) {
            return false;
        }
        offer.put("accepted_by_id", driverCode());
        Map<String, Object> order = filled(offer);
        order.remove("accepted_by_id");
        order.put("id", String.valueOf(nextOrderId++));
        order.put("driver_id", driverCode());
        order.put("driver_name", driver.get("name"));
        order.put("printed", "0");
        order.put("done", "0");
        order.put("canceled", "0");
        order.put("app_id_", appId);
        orders.add(order);
        return true;
    }

    private boolean finish(Map<String, String> form) {
        for (Map<String, Object> order : orders) {
            if (mine(order) && order.get("app_id").equals(form.get("app_id"))) {
                for (String key : new String[]{"done", "pool", "pool_ex", "stop_time", "comment", "has_return", "canceled"}) {
                    order.put(key, form.get(key));
                }
                Date now = new Date();
                order.put("date2", new SimpleDateFormat("yyyy/MM/dd").format(now));
                order.put("time2", new SimpleDateFormat("HH:mm").format(now));
                return true;
            }
        }
        return false;
    }
}
