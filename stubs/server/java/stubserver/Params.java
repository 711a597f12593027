// Stand-in for the salon backend (the real server can't be had here): the parameters of one
// request, taken from the query string and, for urlencoded form posts, from the body (UTF-8);
// multipart posts give their text parts as values and their file parts as bytes.
package stubserver;

import org.apache.commons.fileupload.MultipartStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Params {

    /** Thrown by {@link #require} when a required parameter is absent or blank. */
    static final class Missing extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final String name;

        Missing(String name) {
            super(name);
            this.name = name;
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Params() {
    }

    /** Adds the pairs of an urlencoded string ("a=1&b=2"); a later value for a name wins. */
    void addEncoded(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(name), decode(value));
        }
    }

    /** Adds the parts of a multipart/form-data body; contentType carries the boundary. */
    void addMultipart(byte[] body, String contentType) throws IOException {
        byte[] boundary = contentType.substring(contentType.indexOf("boundary=") + 9).getBytes(StandardCharsets.UTF_8);
        MultipartStream parts = new MultipartStream(new ByteArrayInputStream(body), boundary, 4096, null);
        for (boolean more = parts.skipPreamble(); more; more = parts.readBoundary()) {
            String headers = parts.readHeaders();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            parts.readBodyData(data);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                files.put(name.group(1), data.toByteArray());
            } else {
                values.put(name.group(1), data.toString(StandardCharsets.UTF_8));
            }
        }
    }

    /** The bytes of an uploaded file part, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The value, trimmed, or "" when absent. */
    public String get(String name) {
        String v = values.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return !get(name).isEmpty();
    }

    /** The value; a missing or blank one ends the request with code "101". */
    public String require(String name) {
        String v = get(name);
        if (v.isEmpty()) {
            throw new Missing(name);
        }
        return v;
    }

    /** The value as an int, or def when absent or not a number. */
    public int intOr(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> asMap() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
