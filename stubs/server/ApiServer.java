// Stand-in for the service's API server, which cannot be had here: a small HTTPS server on the
// loopback addresses of its data file that serves the app's endpoints from that file, with the
// app's txid scheme both ways, and prints every request it gets.
// Run: java -cp <gson jar> stubs/server/ApiServer.java <keystore> <data file>
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
  static JsonObject data;
  /** Proxy-list requests per device and day, for the daily limit. */
  static final Map<String, Integer> proxyRequests = new ConcurrentHashMap<>();

  public static void main(String[] args) throws Exception {
    data = JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject();
    char[] pass = "changeit".toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(args[0])) { ks.load(in, pass); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pass);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    for (JsonElement address : data.getAsJsonArray("listen")) {
      HttpsServer server = HttpsServer.create(new InetSocketAddress(address.getAsString(), 443), 0);
      server.setHttpsConfigurator(new HttpsConfigurator(ssl));
      server.createContext("/", ApiServer::handle);
      server.start();
    }
    System.out.println("api server ready");
  }

  static void handle(HttpExchange ex) {
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String txid = ex.getRequestHeaders().getFirst("txid");
      if (txid != null && !body.isEmpty()) body = decode(body, txid);
      System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path
          + " " + query + (body.isEmpty() ? "" : " body=" + body));
      JsonObject answer = new JsonObject();
      answer.addProperty("err", 0);
      if (path.endsWith("/pz/rek/")) {
        JsonArray ads = new JsonArray();
        ads.add(data.get("adConfig"));
        JsonObject ret = new JsonObject();
        ret.add("retads", ads);
        answer.add("ret", ret);
      } else if (path.endsWith("/pz/ip/")) {
        JsonObject byAddress = data.getAsJsonObject("ipCountry");
        String address = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject ret = new JsonObject();
        ret.addProperty("ctrCode", byAddress.has(address) ? byAddress.get(address).getAsString() : "");
        answer.add("ret", ret);
      } else if (path.endsWith("/ff/server/")) {
        JsonObject ret = new JsonObject();
        ret.add("try", data.get("countries"));
        answer.add("ret", ret);
      } else if (path.endsWith("/ff/accmore/")) {
        String key = query.getOrDefault("equipment", "") + "/" + LocalDate.now();
        int count = proxyRequests.merge(key, 1, Integer::sum);
        if (count > data.get("dailyProxyLimit").getAsInt()) {
          answer.addProperty("err", 50400);
        } else {
          String target = query.getOrDefault("target", "");
          JsonArray ret = new JsonArray();
          for (JsonElement server : data.getAsJsonArray("servers")) {
            if (target.isEmpty() || target.equals(server.getAsJsonObject().get("ctrCode").getAsString())) {
              ret.add(server);
            }
          }
          answer.add("ret", ret);
        }
      } else {
        // the log endpoints and /beath/ only need an answer
        answer.addProperty("ret", "");
      }
      String b64 = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
      ex.getResponseHeaders().add("txid", b64.substring(1, 4) + String.valueOf(System.currentTimeMillis()).substring(0, 6));
      byte[] out = (b64.charAt(0) + b64.substring(4)).getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, out.length);
      ex.getResponseBody().write(out);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ex.close();
    }
  }

  /** The reverse of the app's encrypted body: the txid's first three characters go back at index 1. */
  static String decode(String body, String txid) {
    String b64 = body.charAt(0) + txid.substring(0, 3) + body.substring(1);
    return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
  }

  static Map<String, String> parse(String rawQuery) {
    Map<String, String> map = new HashMap<>();
    if (rawQuery == null) return map;
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return map;
  }
}
