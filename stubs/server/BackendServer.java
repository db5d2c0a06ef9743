package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the app's backend servers, {@code Api.HTTP_URL_HEAD} and
 * {@code Api.HTTP_URL_HEAD_EM}: a JDK HTTP server on a loopback port that serves every relative path
 * of {@code com.dalsara.esender.model.net.Api} under two base paths, {@link #urlHead()} and
 * {@link #urlHeadEm()}, and wraps each answer of {@link Backend} in the envelope that
 * {@code NetWork.parseData} reads: {@code {"code":0,"result":"<payload as a string>"}}, or an error
 * code with its message in {@code result}. The app is pointed here with the system properties
 * {@code esender.url.head} and {@code esender.url.head.em}.
 * <p>
 * Alone: {@code java server.BackendServer [port]} (default 8080). In a test: {@code start(0)}, then
 * {@code stop()}.
 */
public final class BackendServer {

    private final HttpServer http;
    private final Backend backend;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(urlHead(), http.getAddress().getAddress().getHostAddress());
        http.createContext("/", this::serve);
        http.start();
        Backend.log("listening: esender.url.head=" + urlHead() + " esender.url.head.em=" + urlHeadEm());
    }

    /** Starts a server on this loopback port, 0 for any free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base URL that stands for {@code Api.HTTP_URL_HEAD}. */
    public String urlHead() {
        return root() + "app/";
    }

    /** The base URL that stands for {@code Api.HTTP_URL_HEAD_EM}. */
    public String urlHeadEm() {
        return root() + "em/";
    }

    /** The verification code last "sent" to this e-mail address (the one printed to the log). */
    public String sentCode(String email) {
        synchronized (backend) {
            return backend.sentCode(email);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private String root() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith("/app/") ? path.substring(5) : path.startsWith("/em/") ? path.substring(4) : "";
            JSONObject p = new JSONObject();
            form(p, ex.getRequestURI().getRawQuery());
            String body = new String(Backend.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                p.putAll(JSON.parseObject(body));
            } else {
                form(p, body);
            }
            if (rel.startsWith("files/")) {
                byte[] file;
                synchronized (backend) {
                    file = backend.files.get(rel);
                }
                reply(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            if (rel.equals("realname")) {
                boolean done;
                synchronized (backend) {
                    done = backend.confirmRealName(p.getString("no"));
                }
                reply(ex, done ? 200 : 404, "text/html;charset=UTF-8", ("<p>" + (done ? "Real-name check done for +" + p.getString("no")
                        : "No such number") + "</p>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Backend.Route route = backend.routes.get(rel);
            if (route == null) {
                Backend.log(ex.getRequestMethod() + " " + path + " -> 404");
                reply(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int code = 0;
            String result;
            synchronized (backend) {
                try {
                    Object answer = route.answer(new Backend.Request(p, ex.getRequestHeaders().getFirst("token")));
                    // written out in full: an object given twice (the package list's two pay-method
                    // lists) is no "$ref" the app's beans can read
                    result = answer instanceof String ? (String) answer
                            : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
                } catch (Backend.Refusal refusal) {
                    code = refusal.code;
                    result = refusal.getMessage();
                }
            }
            Backend.log(ex.getRequestMethod() + " " + path + " -> " + code);
            JSONObject envelope = new JSONObject(true);
            envelope.put("code", code);
            envelope.put("result", result);
            reply(ex, 200, "application/json;charset=UTF-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void form(JSONObject p, String form) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
