/*
 * Routes every request except /files/ ones by the last segment of its path, and unknown names get
 * code 404 inside an HTTP 200 envelope. All sign-in and order state lives only in memory. Each
 * getFL token is removed by the sendLoginSMS that uses it, so it unlocks one code, and login
 * compares authCode with the latest code stored for that mobile. toChinaums marks an order
 * WAIT_BUYER_PAY, and query reads its status back, or NO_ORDER. Upload replies depend on the
 * service name, and uploadProductImage keys its list by the imageStyle field.
 */
package com.store.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the store's backend server (not available): a small HTTP server on this machine that answers the
 * app's requests in the {"code":0,"msg":..,"data":..} envelope. Version from its settings; sign-in by a token that
 * user/getFL's script computes and a printed SMS code (no real SMS); uploads stored in a temp folder and served back
 * under /files/; payment orders recorded and never paid (only {@link #markPaid} pays one).
 * Run: java com.store.backend.StoreBackend [port] (default 8090, the app's base_url setting).
 */
public class StoreBackend {
    /** versionNo, linkUrl, content, compulsionUpdate: the version that getVersion answers. */
    public final Properties settings = new Properties();
    /** The SMS codes "sent", by mobile. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Path files;

    public StoreBackend(int port) throws IOException {
        files = Files.createTempDirectory("store-backend");
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        settings.setProperty("versionNo", "1");
        settings.setProperty("linkUrl", "http://localhost:" + getPort() + "/files/storec.apk");
        settings.setProperty("content", "1.修复已知问题\\n2.优化体验");
        settings.setProperty("compulsionUpdate", "false");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The buyer paid: the next pay/query of this order answers TRADE_SUCCESS. */
    public void markPaid(String orderCode) {
        orders.put(orderCode, "TRADE_SUCCESS");
    }

    public static void main(String[] args) throws IOException {
        StoreBackend backend = new StoreBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("store backend on http://localhost:" + backend.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/files/")) {
                Path file = files.resolve(path.substring(7)).normalize();
                boolean found = file.startsWith(files) && Files.isRegularFile(file);
                byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
                exchange.getResponseBody().write(bytes);
            } else {
                answer(exchange, path.substring(path.lastIndexOf('/') + 1), path, body);
            }
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String name, String path, byte[] body) throws IOException {
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        switch (name) {
            case "getVersion":
                Map<String, Object> version = new HashMap<>();
                version.put("versionNo", Integer.parseInt(settings.getProperty("versionNo")));
                version.put("linkUrl", settings.getProperty("linkUrl"));
                version.put("content", settings.getProperty("content"));
                version.put("compulsionUpdate", Boolean.parseBoolean(settings.getProperty("compulsionUpdate")));
                send(exchange, 0, "成功", version);
                break;
            case "getFL":
                String token = Long.toHexString(random.nextLong());
                tokens.put(token, true);
                Map<String, Object> validate = new HashMap<>();
                validate.put("imageValidateNeeded", false);
                validate.put("result", true);
                // the page's script computes the token: the app has to run it
                validate.put("jsContent", "function fl(){return '" + new StringBuilder(token).reverse()
                        + "'.split('').reverse().join('');}");
                send(exchange, 0, "成功", validate);
                break;
            case "sendLoginSMS":
                JsonObject verify = json(body);
                boolean known = tokens.remove(verify.get("flc").getAsString()) != null;
                if (known) {
                    String code = String.valueOf(100000 + random.nextInt(900000));
                    sentCodes.put(verify.get("mobile").getAsString(), code);
                    System.out.println("SMS to " + verify.get("mobile").getAsString() + ": " + code);
                }
                Map<String, Object> sms = new HashMap<>();
                sms.put("result", known);
                send(exchange, 0, known ? "成功" : "验证失败", sms);
                break;
            case "login":
                JsonObject credential = json(body);
                String expected = sentCodes.get(credential.get("mobile").getAsString());
                if (expected != null && expected.equals(credential.get("authCode").getAsString())) {
                    send(exchange, 0, "成功", Long.toHexString(random.nextLong()));
                } else {
                    send(exchange, 1, "验证码错误", null);
                }
                break;
            case "uploadProductImage":
            case "uploadImage":
            case "uploadImageList":
                upload(exchange, name, body, host);
                break;
            case "toChinaums":
                JsonObject pay = json(body);
                String orderCode = pay.get("orderCode").getAsString();
                orders.put(orderCode, "WAIT_BUYER_PAY");
                Map<String, Object> payData = new LinkedHashMap<>();
                payData.put("orderCode", orderCode);
                payData.put("payChannel", pay.get("payChannel").getAsString());
                payData.put("appPayRequest", Long.toHexString(random.nextLong()));
                send(exchange, 0, "成功", payData);
                break;
            case "query":
                String query = exchange.getRequestURI().getQuery();
                String order = query == null ? "" : query.replaceAll(".*orderCode=([^&]*).*", "$1");
                Map<String, Object> status = new HashMap<>();
                status.put("code", orders.getOrDefault(order, "NO_ORDER"));
                send(exchange, 0, "成功", status);
                break;
            default:
                send(exchange, 404, "no such service: " + path, null);
        }
    }

    private void upload(HttpExchange exchange, String name, byte[] body, String host) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        List<String> urls = new ArrayList<>();
        List<Map<String, Object>> vos = new ArrayList<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String field = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String stored = System.nanoTime() + "_" + headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                Files.write(files.resolve(stored), content.getBytes(StandardCharsets.ISO_8859_1));
                urls.add(host + "files/" + stored);
                Map<String, Object> vo = new HashMap<>();
                vo.put("filePath", "files/" + stored);
                vo.put("imageServerDomain", host);
                vos.add(vo);
            } else {
                fields.put(field, content);
            }
        }
        if (name.equals("uploadImage")) {
            send(exchange, 0, "成功", vos.isEmpty() ? null : vos.get(0));
        } else if (name.equals("uploadImageList")) {
            send(exchange, 0, "成功", vos);
        } else {
            // the ImageEntity list that the imageStyle names: otherPics -> newOtherPicUrls, cabPics -> cabPicUrls, ...
            String style = String.valueOf(fields.get("imageStyle"));
            String key = style.equals("otherPics") ? "newOtherPicUrls" : style.equals("mainPic") ? "newMainPicUrl"
                    : style.replaceAll("s$", "") + "Urls";
            List<Map<String, String>> images = new ArrayList<>();
            for (String url : urls) {
                Map<String, String> image = new HashMap<>();
                image.put("url", url);
                images.add(image);
            }
            Map<String, Object> entity = new HashMap<>();
            entity.put(key, key.equals("newMainPicUrl") ? images.get(0) : images);
            send(exchange, 0, "成功", entity);
        }
    }

    private JsonObject json(byte[] body) {
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private void send(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }
}
