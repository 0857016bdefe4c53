// Request parameters for the stand-in of the app's servers, read as leniently as the app sends them.
package ewash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app sends query strings and form bodies without URL-encoding (raw UTF-8, raw JSON, nulls as
 * "null") while some callers encode single values first; values are therefore split on '&' and the
 * first '=', and %XX sequences are decoded when read ('+' stays as it is).
 */
class Params {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    static Params parse(String text) {
        Params p = new Params();
        String last = null;
        for (String part : text.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                last = part.substring(0, eq);
                p.values.put(last, part.substring(eq + 1));
            } else if (last != null) {
                // an '&' inside a value (an address, for example)
                p.values.put(last, p.values.get(last) + "&" + part);
            }
        }
        return p;
    }

    /** The JSON object the DES transport carries (Gson has dropped nulls already). */
    static Params of(JsonObject json) {
        Params p = new Params();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonNull()) {
                p.values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return p;
    }

    /** The value as sent, or null. */
    String raw(String key) {
        return values.get(key);
    }

    /** The decoded value; null when missing or sent as "null". */
    String get(String key) {
        String v = values.get(key);
        return v == null || "null".equals(v) ? null : decode(v);
    }

    String get(String key, String fallback) {
        String v = get(key);
        return v == null ? fallback : v;
    }

    /** The first of several keys that is present. */
    String first(String... keys) {
        for (String key : keys) {
            String v = get(key);
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return null;
    }

    double number(String key, double fallback) {
        try {
            return Double.parseDouble(get(key).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    int integer(String key, int fallback) {
        return (int) number(key, fallback);
    }

    static String decode(String v) {
        if (v.indexOf('%') < 0) {
            return v;
        }
        StringBuilder sb = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < v.length()) {
            if (v.charAt(i) == '%' && i + 2 < v.length() && hex(v.charAt(i + 1)) && hex(v.charAt(i + 2))) {
                bytes.write(Integer.parseInt(v.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                sb.append(new String(bytes.toByteArray(), UTF_8));
                bytes.reset();
                sb.append(v.charAt(i));
                i++;
            }
        }
        return sb.append(new String(bytes.toByteArray(), UTF_8)).toString();
    }

    private static boolean hex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
