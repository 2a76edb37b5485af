/*
 * Stand-in for the delivery back end, which can't be had here: a small working replacement that
 * serves the calls of the app's Retrofit service (messairetrofit.json.APIService) as JSON over
 * HTTP on this machine, doing the work on its own state. It starts from the seed data in
 * stubs/seed.json (cities, riders, their orders and order requests not yet given to anyone);
 * changes last while it runs.
 *
 * Run: mvn -q test-compile exec:exec@backend  (port 8080, where the app looks by default)
 */
package deliverybackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class DeliveryBackend {

    private final HttpServer server;
    private final JsonArray cities;
    private final Map<String, JsonObject> riders = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DeliveryBackend backend = new DeliveryBackend(port, Path.of(args.length > 1 ? args[1] : "stubs/seed.json"));
        System.out.println("Delivery back end listening at " + backend.url());
    }

    /** Loads the seed and starts listening on the loopback address; port 0 takes a free one. */
    public DeliveryBackend(int port, Path seedFile) throws IOException {
        JsonObject seed = new JsonParser().parse(Files.readString(seedFile)).getAsJsonObject();
        cities = seed.getAsJsonArray("cities");
        for (JsonElement rider : seed.getAsJsonArray("riders")) {
            riders.put(str(rider.getAsJsonObject(), "mobile_number"), rider.getAsJsonObject());
        }
        for (JsonElement order : seed.getAsJsonArray("orders")) {
            orders.add(order.getAsJsonObject());
        }
        routes.put("cities", in -> withList(status("success", "Cities"), cities));
        routes.put("signup", this::signUp);
        routes.put("login", this::logIn);
        routes.put("user_details", this::userDetails);
        routes.put("mobile_verify", in -> updateRider(in, "Mobile number verified", "mobile_verify", "verify"));
        routes.put("change_password", this::changePassword);
        routes.put("update_user", in -> updateRider(in, "Profile updated", "name", "name", "email", "email",
                "gender", "gender", "date_of_birth", "date_of_birth", "vehicle_name", "vehicle_name",
                "vehicle_number", "vehicle_number", "blood", "bloodgroup", "mobile_2", "alternatemobile", "address", "address"));
        routes.put("online_status", in -> updateRider(in, "Status updated", "status", "online_status",
                "latitude", "latitude", "longitude", "longitude"));
        routes.put("orders", in -> ridersOrders(str(in, "mobile_number"), ""));
        routes.put("order", in -> ridersOrders(str(in, "mobile_number"), str(in, "order_id")));
        routes.put("order_request", this::orderRequest);
        routes.put("accept", this::accept);
        routes.put("order_status", this::orderStatus);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/delivery/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/delivery/".length());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = null;
        synchronized (this) {
            Function<JsonObject, JsonObject> route = routes.get(path);
            if (route != null) {
                reply = route.apply(text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject());
            }
        }
        int code = reply == null ? 404 : 200;
        byte[] bytes = (reply == null ? status("fail", "Not found") : reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject signUp(JsonObject in) {
        String mobile = str(in, "mobile_number");
        if (mobile.isEmpty() || riders.containsKey(mobile)) {
            return status("fail", "This mobile number is already registered");
        }
        JsonObject rider = new JsonObject();
        for (String key : new String[]{"mobile_number", "password", "name", "email", "city_id", "fcm_token"}) {
            rider.addProperty(key, str(in, key));
        }
        rider.addProperty("verify", "false");
        rider.addProperty("approved", "false");
        riders.put(mobile, rider);
        return status("success", "Account created");
    }

    private JsonObject logIn(JsonObject in) {
        JsonObject rider = riders.get(str(in, "mobile_number"));
        if (rider == null || !str(rider, "password").equals(str(in, "password"))) {
            return status("fail", "Invalid mobile number or password");
        }
        rider.addProperty("fcm_token", str(in, "fcm_token"));
        return status("success", "Logged in");
    }

    /** Every field the screens read; an unknown mobile number gets 404. */
    private JsonObject userDetails(JsonObject in) {
        JsonObject rider = riders.get(str(in, "mobile_number"));
        if (rider == null) {
            return null;
        }
        JsonObject details = rider.deepCopy();
        details.remove("password");
        details.remove("fcm_token");
        return details;
    }

    private JsonObject changePassword(JsonObject in) {
        if (str(in, "password").isEmpty()) {
            return status("fail", "Enter a password");
        }
        return updateRider(in, "Password changed", "password", "password");
    }

    /** Copies request keys to rider fields, given as pairs: request key, rider field. */
    private JsonObject updateRider(JsonObject in, String message, String... keys) {
        JsonObject rider = riders.get(str(in, "mobile_number"));
        if (rider == null) {
            return status("fail", "No rider with this mobile number");
        }
        for (int i = 0; i < keys.length; i += 2) {
            rider.addProperty(keys[i + 1], str(in, keys[i]));
        }
        return status("success", message);
    }

    /** The rider's orders, or only the one with orderId when it is given. */
    private JsonObject ridersOrders(String mobile, String orderId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders) {
            if (str(order, "rider").equals(mobile) && (orderId.isEmpty() || str(order, "orderid").equals(orderId))) {
                list.add(order);
            }
        }
        return orderList(list, "No orders found");
    }

    /** An order request not yet given to anyone, or already given to this rider. */
    private JsonObject orderRequest(JsonObject in) {
        JsonObject order = find(str(in, "order_id"));
        if (order == null || !(str(order, "rider").isEmpty() || str(order, "rider").equals(str(in, "mobile_number")))) {
            return orderList(List.of(), "This order is no longer available");
        }
        return orderList(List.of(order), "");
    }

    /** The order becomes the rider's upcoming order; the reply lists the accept. */
    private JsonObject accept(JsonObject in) {
        String mobile = str(in, "mobile_number");
        JsonObject order = find(str(in, "order_id"));
        if (order == null || !str(order, "rider").isEmpty() || !riders.containsKey(mobile) || !"Accept".equals(str(in, "status"))) {
            return withList(status("fail", "This order can't be accepted"), new JsonArray());
        }
        order.addProperty("rider", mobile);
        order.addProperty("order_status", "Accepted");
        JsonObject accepted = new JsonObject();
        for (String key : new String[]{"mobile_number", "order_id", "status", "latitude", "longitude"}) {
            accepted.addProperty(key, str(in, key));
        }
        JsonArray list = new JsonArray();
        list.add(accepted);
        return withList(status("success", "Order accepted"), list);
    }

    /** Sets one of the rider's orders to the given status; the reply lists the rider's orders. */
    private JsonObject orderStatus(JsonObject in) {
        String mobile = str(in, "mobile_number");
        JsonObject order = find(str(in, "order_id"));
        boolean ridersOwn = order != null && str(order, "rider").equals(mobile) && !str(in, "order_status").isEmpty();
        if (ridersOwn) {
            order.addProperty("order_status", str(in, "order_status"));
        }
        JsonObject reply = ridersOrders(mobile, "");
        if (!ridersOwn) {
            reply.addProperty("status", "fail");
            reply.addProperty("message", "This order is not one of yours");
        }
        return reply;
    }

    private JsonObject find(String orderId) {
        for (JsonObject order : orders) {
            if (str(order, "orderid").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject orderList(List<JsonObject> list, String emptyMessage) {
        JsonArray array = new JsonArray();
        for (JsonObject order : list) {
            JsonObject copy = order.deepCopy();
            copy.remove("rider");
            array.add(copy);
        }
        return withList(list.isEmpty() ? status("fail", emptyMessage) : status("success", list.size() + " orders"), array);
    }

    private static JsonObject withList(JsonObject reply, JsonArray list) {
        reply.add("Valsarex", list);
        return reply;
    }

    private static JsonObject status(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
