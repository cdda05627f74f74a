/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on this machine
 * answering every ApiInterface path and ArogyaAct's progress path from state kept in memory,
 * seeded from a data file (seed.json beside this file). Start: see README.md.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    static final String PROGRESS = "/progress/";
    // Result codes ArogyaAct appends to the progress path.
    static final String VIEWED = "ddsvfgsdvgfvhgscds", CLICKED = "jfdghghjdfhfdh",
            INSTALLED = "jgfhgdfuihyg", REJECTED = "dgdfgjffhjfd";

    static class User {
        String uid, name, referrer;
        BigDecimal balance;
        Map<String, String> done = new HashMap<>();
        List<String> packages = new ArrayList<>();
        List<Map<String, String>> history = new ArrayList<>();
    }

    static class Task {
        String taskName, url, taskOn, adsTask, seconds, levelNo, taskString;
        BigDecimal reward;
    }

    static class Seed {
        String notice, fbBanner, fbInterstial, instruction, appSize;
        List<User> users;
        List<Task> tasks;
    }

    private final Gson gson = new Gson();
    private final Seed state;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final HttpServer server;

    public ApiServer(Path seedFile, int port) throws IOException {
        state = gson.fromJson(Files.readString(seedFile), Seed.class);
        for (User user : state.users) users.put(user.uid, user);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean needsPrecise = path.startsWith(PROGRESS) || path.equals("/sfdzfgdffascdg");
        Object answer;
        if (needsPrecise && exchange.getRequestHeaders().getFirst("precise") == null) {
            answer = null;
        } else if (path.startsWith(PROGRESS)) {
            answer = progress(path.substring(PROGRESS.length()), form(body));
        } else {
            JsonObject json = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
            answer = answer(path, json);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object answer(String path, JsonObject request) {
        switch (path) {
            case "/sdfsahgghsdgchs":
                return Map.of("fbBanner", state.fbBanner, "fbInterstial", state.fbInterstial);
            case "/yhertuydfjjnbdfhug":
                return Map.of("msg", state.notice);
        }
        User user = users.get(text(request, path.equals("/rteyfvgfdfhggduyf") ? "uId" : "uid"));
        if (user == null) return Map.of("ex", "01");
        switch (path) {
            case "/rthdxgfhsdghjfgd":
                return Map.of("success", "true", "enCrnt", user.balance.toPlainString(), "msg", state.instruction);
            case "/rteyfvgfdfhggduyf":
                return Map.of("msg", recharge(user, text(request, "enamt")));
            case "/reyghfdsghvfdgf":
                return Map.of("wdAppealLists", user.history);
            case "/uyihdfjhdfhjdv":
                List<Map<String, String>> childs = new ArrayList<>();
                for (User other : users.values()) {
                    if (user.uid.equals(other.referrer)) childs.add(Map.of("name", other.name, "mobile", other.uid));
                }
                return Map.of("childs", childs);
            case "/sfdzfgdffascdg":
                return Map.of("taskList", taskList(user), "appSize", state.appSize);
            default:
                return null;
        }
    }

    private String recharge(User user, String amountText) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (RuntimeException e) {
            return "Enter a valid amount";
        }
        if (amount.signum() <= 0) return "Enter a valid amount";
        if (amount.compareTo(user.balance) > 0) return "Insufficient balance";
        user.balance = user.balance.subtract(amount);
        user.history.add(Map.of("amount", amount.toPlainString(), "status", "pending",
                "date", LocalDate.now().toString()));
        return "Recharge of " + amount.toPlainString() + " requested";
    }

    private List<Map<String, String>> taskList(User user) {
        List<Map<String, String>> list = new ArrayList<>();
        boolean nextFound = false;
        for (Task task : state.tasks) {
            String isDone = user.done.getOrDefault(task.taskName, "false");
            boolean next = !nextFound && !isDone.equals("true");
            nextFound |= next;
            Map<String, String> row = new HashMap<>();
            row.put("taskName", task.taskName);
            row.put("url", task.url);
            row.put("taskOn", task.taskOn);
            row.put("adsTask", task.adsTask);
            row.put("seconds", task.seconds);
            row.put("levelNo", task.levelNo);
            row.put("taskString", task.taskString);
            row.put("isDone", isDone);
            row.put("isPerform", next ? "1" : "0");
            list.add(row);
        }
        return list;
    }

    private Object progress(String code, Map<String, String> form) {
        User user = users.get(form.get("uid"));
        if (user == null) return Map.of("ex", "01");
        Task task = null;
        for (Task candidate : state.tasks) {
            if (candidate.taskString.equals(form.get("task"))) task = candidate;
        }
        if (task == null || !List.of(VIEWED, CLICKED, INSTALLED, REJECTED).contains(code)) {
            return Map.of("success", "false", "msg", "Unknown task");
        }
        if (code.equals(REJECTED)) {
            user.done.put(task.taskName, "reject");
            return Map.of("success", "false", "msg", "Task rejected");
        }
        String appPackage = form.getOrDefault("package", "");
        if (code.equals(INSTALLED)) {
            if (user.packages.contains(appPackage)) {
                return Map.of("success", "true", "msg", "cake;This app was already credited to you");
            }
            user.packages.add(appPackage);
        }
        user.done.put(task.taskName, "true");
        user.balance = user.balance.add(task.reward);
        return Map.of("success", "true", "msg", "You earned " + task.reward.toPlainString());
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(Path.of(args.length > 1 ? args[1] : "stubs/apiserver/seed.json"), port);
        server.start();
        System.out.println("API stand-in listening on http://localhost:" + server.port() + "/");
    }
}
