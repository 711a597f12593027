// Stand-in for the salon backend (the real server can't be had here): the in-memory data of the
// stand-in server, loaded at start from /stubserver/seed.json. Records are Gson JsonObjects kept
// in named tables ("accounts", "customers", "cities", "shops", "itemTypes", "items",
// "productTypes", "products", "technicians", "diaryCategories", "diaries", "diaryFavorites",
// "shopConcerns", "diaryComments", "orders", ...) and lookup lists by lookupCode. The text
// "${base}" in the seed becomes the server's base URL. Handlers change these records in place, so
// what one call writes the next one reads. Callers outside the server thread should synchronize
// on the Store while reading.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Store {

    private final String baseUrl;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> lookups = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new SecureRandom();

    private Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The seed files read after seed.json, one for each job area, when present. */
    private static final String[] AREA_SEEDS = {"account", "browse", "booking", "wallet", "diary",
            "staff_booking", "staff_card", "statistics", "query"};

    /**
     * Reads seed.json and then each area's seed-AREA.json (tables are appended, lookups added),
     * with "${base}" replaced by baseUrl.
     */
    static Store load(String baseUrl) {
        Store store = new Store(baseUrl);
        store.read("/stubserver/seed.json", true);
        for (String area : AREA_SEEDS) {
            store.read("/stubserver/seed-" + area + ".json", false);
        }
        return store;
    }

    private void read(String resource, boolean required) {
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                if (required) {
                    throw new IllegalStateException(resource + " is not on the class path");
                }
                return;
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        JsonObject seed = JsonParser.parseString(text.replace("${base}", baseUrl)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("lookups")) {
                for (Map.Entry<String, JsonElement> l : e.getValue().getAsJsonObject().entrySet()) {
                    lookups.put(l.getKey(), objects(l.getValue().getAsJsonArray()));
                }
            } else if (e.getValue().isJsonArray()) {
                table(e.getKey()).addAll(objects(e.getValue().getAsJsonArray()));
            }
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Keeps an uploaded file's bytes, served at baseUrl + path; returns that URL. */
    public synchronized String putFile(String path, byte[] bytes) {
        files.put(path, bytes);
        return baseUrl + path;
    }

    /** The bytes kept at a path (or its URL), or null. */
    public synchronized byte[] file(String path) {
        return files.get(relative(path));
    }

    /** Forgets the file kept at a path (or its URL). */
    public synchronized void removeFile(String path) {
        files.remove(relative(path));
    }

    private String relative(String pathOrUrl) {
        return pathOrUrl.startsWith(baseUrl) ? pathOrUrl.substring(baseUrl.length()) : pathOrUrl;
    }

    /** The live list of a table (created empty on first use). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The live list of one lookup (lookupCode), empty for an unknown code. */
    public synchronized List<JsonObject> lookup(String lookupCode) {
        return lookups.computeIfAbsent(lookupCode, k -> new ArrayList<>());
    }

    /** The itemNames of a lookup's entries for the itemCodes ("1,3"), in that order, comma-joined. */
    public synchronized String lookupNames(String lookupCode, String codes) {
        List<String> names = new ArrayList<>();
        for (String code : codes.split(",")) {
            for (JsonObject entry : lookup(lookupCode)) {
                if (code.trim().equals(Json.str(entry, "itemCode"))) {
                    names.add(Json.str(entry, "itemName"));
                }
            }
        }
        return String.join(",", names);
    }

    /** The first record of a table whose field, read as a string, equals value; null if none. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (Json.str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** All records of a table whose field equals value. */
    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (Json.str(o, field).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** One more than the largest numeric value of the id field in the table, as a string. */
    public synchronized String nextId(String table, String idField) {
        long max = 0;
        for (JsonObject o : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(Json.str(o, idField)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** The login account of a phone, or null. */
    public synchronized JsonObject account(String phone) {
        return find("accounts", "phone", phone);
    }

    /** The member record of a customerId, or null. */
    public synchronized JsonObject customer(String customerId) {
        return find("customers", "customerId", customerId);
    }

    /** The member record of a wxUid (what the app sends as wuId / wxUid / manager_id), or null. */
    public synchronized JsonObject customerByWxUid(String wxUid) {
        return find("customers", "wxUid", wxUid);
    }

    /**
     * Makes a new random 4-6 digit verification code for the phone, keeps it (replacing any
     * earlier one) and prints it on the console, standing in for the SMS gateway.
     */
    public synchronized String newCode(String phone) {
        int digits = 4 + random.nextInt(3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        String code = sb.toString();
        codes.put(phone, code);
        System.out.println("[stub-sms] verification code for " + phone + ": " + code);
        return code;
    }

    /** The last verification code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Whether code is the phone's current code; a matching code is used up. */
    public synchronized boolean useCode(String phone, String code) {
        String kept = codes.get(phone);
        if (kept != null && kept.equals(code)) {
            codes.remove(phone);
            return true;
        }
        return false;
    }
}
