/* Stand-in server: one request as the app sends it (see StubServer). */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    /** The path with repeated slashes collapsed and a leading /Api taken off. */
    public final String path;
    /** True for the current version's calls (/Api/...), whose Sign is md5(body + secret). */
    public final boolean apiCall;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final byte[] body;
    /** Multipart parts by name: contents, and the file name where the part had one. */
    public final Map<String, byte[]> parts = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** The JSON body (raw body, or multipart part "json"); null when there is none. */
    public final JsonObject json;

    Req(HttpExchange ex, byte[] body) {
        String raw = ex.getRequestURI().getRawPath();
        this.apiCall = raw.replaceAll("/+", "/").startsWith("/Api/");
        this.path = StubServer.normalize(raw);
        this.body = body;
        parseForm(ex.getRequestURI().getRawQuery(), query);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = null;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            if (parts.containsKey("json")) {
                text = new String(parts.get("json"), StandardCharsets.UTF_8);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else {
            text = new String(body, StandardCharsets.UTF_8);
        }
        JsonObject j = null;
        if (text != null && text.trim().startsWith("{")) {
            j = JsonParser.parseString(text).getAsJsonObject();
        }
        this.json = j;
        this.signText = text;
    }

    private final String signText;

    boolean signOk() {
        String sign = query.get("Sign");
        return sign != null && signText != null && sign.equalsIgnoreCase(StubServer.md5(signText + StubServer.SECRET));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(pair, "");
            }
        }
    }

    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            String n = name.group(1);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                fileNames.put(n, file.group(1));
                parts.put(n, bytes);
            } else if (!parts.containsKey(n) || !fileNames.containsKey(n)) {
                // a text part does not replace a file part of the same name
                parts.put(n, bytes);
                form.put(n, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A field of the JSON body, else of the form, else of the query. */
    public String str(String key) {
        if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
            JsonElement e = json.get(key);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (form.containsKey(key)) {
            return form.get(key);
        }
        return query.get(key);
    }

    public boolean has(String key) {
        return str(key) != null;
    }

    /** A whole-number field, sent as a number or as a string; 0 when absent or not a number. */
    public int num(String key) {
        try {
            return (int) Double.parseDouble(str(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean bool(String key) {
        String v = str(key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }
}
