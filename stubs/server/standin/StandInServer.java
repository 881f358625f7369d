// Stand-in for the app's server: answers each request from the state it keeps in memory.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's requests over HTTP on the loopback address and keeps accounts, scans, detail
 * records and notifications only in memory, with static answers read from data.json. Every request
 * runs through the synchronized serve, so the maps, the seq counter and status are touched by one
 * request at a time.
 */
public class StandInServer {
    /**
     * Account keys that login returns Base64-encoded through encode; profile save copies them from
     * the request exactly as they arrive.
     */
    static final String[] ENC = {"TRPContact", "TRPName", "TRPAddress", "TRPEmail", "Details1", "Details2", "Details3",
            "TRPLandLine", "TRPFirstName", "TRPLastName", "TRPRegisteredBy"};
    /**
     * Account keys that login and profile save copy without any encoding.
     */
    static final String[] TAGS = {"City", "Country", "TRPNameTag", "Details1Tag", "Details2Tag"};
    /**
     * Path table for POSTs to these four paths; any other POST takes its operation from the
     * BR_API_TAG header instead.
     */
    static final Map<String, String> PATHS = Map.of("/MNeds", "REQUEST_TRAZENEWS", "/MNedTR", "REQUEST_TRAZENEWS_INFO",
            "/DclHaas", "REQUEST_UPLOADSERVICE_HEALTH", "/IntAddsUp", "REQUEST_CUSTOM_NEWS");
    /**
     * REQUEST_CHANGE_PASS2 returns these encoded, and REQUEST_CHANGE_PASS checks the answers
     * against TRPContact and TRPEmail in that order.
     */
    static final String Q1 = "What is your registered mobile number?", Q2 = "What is your registered e-mail address?";

    final HttpServer http;
    public final JsonObject data;
    /**
     * accts is keyed by TRPCode and scans by ScanId, both in insertion order, which
     * DOWNLOAD_HISTORY relies on when it skips SkipCount entries; health is keyed by RecordId.
     */
    final Map<String, JsonObject> accts = new LinkedHashMap<>(), scans = new LinkedHashMap<>(), health = new HashMap<>();
    /**
     * tokens maps a bearer token to its account's TRPCode; codes maps a lowercased username to its
     * six-digit activation pin.
     */
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    /**
     * Impression totals keyed by "op MediaId", and click totals keyed by "op clicks MediaId".
     */
    final Map<String, Integer> counts = new HashMap<>();
    /**
     * Holds TRPCodes that answered the security questions; REQUEST_CHANGE_PASS3 removes an entry,
     * so one verification allows one password change.
     */
    final Set<String> verified = new HashSet<>();
    final List<JsonObject> recs = new ArrayList<>(), notifs = new ArrayList<>();
    final Random rnd = new Random();
    /**
     * seq is incremented for every generated id (TRP codes, numbers, D, S, O and M ids), so no two
     * of them share a number; status is the HTTP code of the current response.
     */
    int seq, status;

    StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        // Reads data.json from the classpath next to this class, falling back to the source-tree
        // path relative to the working directory.
        try (Reader r = new InputStreamReader(in != null ? in : Files.newInputStream(Paths.get("stubs/server/standin/data.json")), UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        // Port 0 lets the system pick a free port, which port() then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context on "/" sends every path to serve, which sorts requests out itself.
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Rethrows the constructor's IOException unchecked so callers need no throws clause.
     */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /**
     * Looks the pin up by lowercased name, as REQUEST_TAG stored it; a name that never registered
     * gives null.
     */
    public synchronized String activationCode(String username) { return codes.get(username.toLowerCase()); }

    public static void main(String[] args) {
        // Takes the port from the first argument, or port 0 when none is given.
        System.out.println("Stand-in server on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    static String encode(String s) { return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(UTF_8)); }

    /**
     * Null and empty come back as they are, and text that is not valid Base64 comes back
     * unchanged, so both plain and encoded values can be passed in.
     */
    static String decode(String s) {
        try {
            return s == null || s.isEmpty() ? s : new String(Base64.getDecoder().decode(s), UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * A missing key or JSON null gives "", so callers compare strings without null checks.
     */
    static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject ok() { return fail(""); }

    /**
     * Status is 1 only when the message is empty, so fail("") is the same as ok().
     */
    static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", msg.isEmpty() ? 1 : 0);
        r.addProperty("ErrorMessage", msg);
        return r;
    }

    /**
     * A payload that is not a JSON object throws, and serve turns that into a 500.
     */
    static JsonObject obj(String p) { return JsonParser.parseString(p).getAsJsonObject(); }

    static List<JsonObject> arr(String p) {
        List<JsonObject> l = new ArrayList<>();
        JsonParser.parseString(p).getAsJsonArray().forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    /**
     * A payload that already contains the marker is split as is; otherwise the whole string is
     * Base64-decoded first, because qr encodes the joined line.
     */
    static String[] fields(String qr) { return (qr.contains("QuavavelSure") ? qr : decode(qr)).split("\t"); }

    /**
     * Index 1 is the TRPCode in qr's layout; payloads with fewer than ten fields give "", which no
     * account key matches.
     */
    static String owner(String qr) {
        String[] f = fields(qr);
        return f.length >= 10 ? f[1] : "";
    }

    static int type(JsonObject a) { return a.get("TRPType").getAsInt(); }

    /**
     * Takes MobileXml from the form body, URL-decodes it, Base64-decodes it in the call to handle,
     * and maps the bearer token to the caller's TRPCode, or null when the token is unknown or
     * missing.
     */
    synchronized void serve(HttpExchange x) throws IOException {
        String out;
        // Reset on each request because handlers set the shared field to 401 or 404.
        status = 200;
        try {
            String xml = "", auth = x.getRequestHeaders().getFirst("Authorization");
            for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&"))
                if (kv.startsWith("MobileXml=")) xml = URLDecoder.decode(kv.substring(10), UTF_8);
            // Every GET is the train-station list; a POST with no path match and no header becomes
            // the op "null", which handle answers with 404.
            String op = "GET".equals(x.getRequestMethod()) ? "TRAIN_STATION_REQ"
                    : PATHS.getOrDefault(x.getRequestURI().getPath(), String.valueOf(x.getRequestHeaders().getFirst("BR_API_TAG")));
            out = handle(op, decode(xml), auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""))).toString();
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e);
        }
        byte[] bytes = out.getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }

    JsonObject user(String u) {
        for (JsonObject a : accts.values())
            if (text(a, "Username").equalsIgnoreCase(u) || text(a, "TRPContact").equals(u)) return a;
        return null;
    }

    String name(JsonObject a) {
        int t = type(a);
        // Type 4 gives Details2 then TRPName, type 10 and above gives TRPName, Details1, Details2,
        // and every other type gives TRPName alone; for example type 10 with TRPName "A", empty
        // Details1 and Details2 "B" becomes "A - B".
        String[] p = t == 4 ? new String[]{text(a, "Details2"), text(a, "TRPName")} : t >= 10
                ? new String[]{text(a, "TRPName"), text(a, "Details1"), text(a, "Details2")} : new String[]{text(a, "TRPName")};
        return String.join(" - ", Arrays.stream(p).filter(v -> !v.isEmpty()).toArray(String[]::new));
    }

    // QR layout: tab-separated marker(+days), TRPCode, detail id, name, address, contact, type, TRPNo, details flag, city
    String qr(JsonObject a, String dtl, String isDetails, String name, String addr, String contact, String no) {
        // For type 9 the day count comes from Details2, above type 9 from Details3; only an
        // all-digit value is appended, encoded, to the marker. Name, address and contact are
        // encoded inside and the whole line again, so readers decode the outer layer and then
        // f[3].
        String days = type(a) < 9 ? "" : text(a, type(a) == 9 ? "Details2" : "Details3");
        return encode(String.join("\t", "QuavavelSure" + (days.matches("\\d+") ? encode(days) : ""), text(a, "TRPCode"), dtl, encode(name),
                encode(addr), encode(contact), String.valueOf(type(a)), no, isDetails, text(a, "City")));
    }

    String qr(JsonObject a, String isDetails) {
        // The account's own code uses detail id "0" with its display name, address, contact and
        // number.
        return qr(a, "0", isDetails, name(a), text(a, "TRPAddress"), text(a, "TRPContact"), text(a, "TRPNo"));
    }

    JsonObject withQr(JsonObject r, JsonObject a) {
        // Id and Id2 differ only in the details flag, "0" or "2", which timed reads from field 8.
        r.addProperty("Id", qr(a, "0"));
        r.addProperty("Id2", qr(a, "2"));
        return r;
    }

    /**
     * Tops come from data.pop under the type's number, each with a sub array. A null parent gives
     * all tops and all subs, an empty parent gives the tops plus subs of any top with an empty
     * LocId, and an id gives only that top's subs; an unknown type gives an empty list.
     */
    List<JsonObject> pop(int type, String parent) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray tops = data.getAsJsonObject("pop").getAsJsonArray(String.valueOf(type));
        if (tops != null) for (JsonElement t : tops) {
            JsonObject o = t.getAsJsonObject();
            if (parent == null || parent.isEmpty()) l.add(o);
            if (parent == null || text(o, "LocId").equals(parent)) o.getAsJsonArray("sub").forEach(e -> l.add(e.getAsJsonObject()));
        }
        return l;
    }

    String helpDesk(JsonObject a) {
        // Searches tops and subs of the account's type for a location tagged TRPNameTag or
        // Details1Tag with HelpDesk "1"; login sends the result as Photos.
        for (JsonObject o : pop(type(a), null))
            if ((text(o, "LocId").equals(text(a, "TRPNameTag")) || text(o, "LocId").equals(text(a, "Details1Tag"))) && text(o, "HelpDesk").equals("1"))
                return "1";
        return "0";
    }

    void notify(String code, String msg) {
        JsonObject n = new JsonObject();
        n.addProperty("MsgId", "M" + ++seq);
        n.addProperty("TRPCode", code);
        n.addProperty("MessageDesc", msg);
        // US-style 12-hour stamp in the server's default time zone.
        n.addProperty("TransDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US).format(new Date()));
        n.addProperty("IsRead", 0);
        n.addProperty("sLocal", 0);
        notifs.add(n);
    }

    void store(JsonObject q, String by) {
        q.addProperty("by", by);
        // A scan whose ScanId already exists is replaced.
        scans.put(text(q, "ScanId"), q);
        String[] v = fields(text(q, "ScanVCode")), p = fields(text(q, "ScanPCode"));
        // Only a scanned code owned by a known account makes a notification, which names the
        // scanner from the decoded name field of ScanPCode.
        if (v.length >= 10 && accts.containsKey(v[1]))
            notify(v[1], decode(p[3]) + " trazed your QR code on " + text(q, "TransDate") + ".");
    }

    static boolean timed(String qr) {
        String[] f = fields(qr);
        if (f.length < 10) return false;
        String t = f[6];
        String[] n = decode(f[3]).split(" - ");
        // Types 1, 4 and 7 always expect a time-out; 14 and 10 only when the details flag is not
        // "2", and 10 also not when the third name part contains "exit". For example type 10, flag
        // "0", name "Line - Station - Exit" gives false.
        return t.equals("1") || t.equals("4") || t.equals("7") || !f[8].equals("2")
                && (t.equals("14") || t.equals("10") && !(n.length >= 3 && n[2].toLowerCase().contains("exit")));
    }

    static String histDate(String s) {
        try {
            // Turns a 12-hour "yyyy-MM-dd hh:mm:ss aa" stamp into 24-hour "MM/dd/yyyy HH:mm:ss";
            // anything unparseable is returned unchanged.
            return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", Locale.US).parse(s));
        } catch (Exception e) {
            return s;
        }
    }

    static int cmp(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so "1.2" equals "1.2.0" and "1.10" beats "1.9"; a
            // non-numeric part throws and ends as a 500.
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    JsonObject login(JsonObject q) {
        JsonObject a = user(text(q, "TRPContact")), r = ok(), m = new JsonObject();
        // The stored password is compared with the decoded request password.
        if (a == null || !text(a, "pw").equals(decode(text(q, "TRPPassword")))) return fail("Invalid username or password.");
        if (!a.get("active").getAsBoolean()) return fail("Not activated.");
        // Each login issues a new token and leaves the earlier ones in the map, so they keep
        // working.
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(a, "TRPCode"));
        // The static fields go in first, so the token and account values added after them override
        // any key of the same name.
        data.getAsJsonObject("login").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        r.addProperty("TokenId", token);
        r.addProperty("Photos", helpDesk(a));
        r.add("WCounter", a.get("WCount"));
        for (String k : new String[]{"TRPCode", "Username", "TRPNo"}) m.addProperty(k, text(a, k));
        for (String k : TAGS) m.addProperty(k, text(a, k));
        for (String k : ENC) m.addProperty(k, encode(text(a, k)));
        m.add("TRPType", a.get("TRPType"));
        r.add("MfMasterFile", m);
        return withQr(r, a);
    }

    JsonObject handle(String op, String p, String me) {
        JsonObject r = ok(), q, a;
        JsonArray l = new JsonArray();
        switch (op) {
            // p is the decoded payload and me the caller's TRPCode or null; all three login
            // operations share one handler.
            case "REQUEST_LOGIN", "REQUEST_GET_TOKEN", "REQUEST_GET_TOKEN_OFFLINE":
                return login(obj(p));
            case "REQUEST_TAG": {
                q = obj(p);
                // Lowercased before both the check and storage so later lookups ignore case;
                // user(u) also counts a contact equal to u as taken.
                String u = text(q, "Username").toLowerCase();
                if (u.isEmpty() || user(u) != null) return fail("Username is already taken.");
                // The pin is drawn from 000000 to 999999 and printed to the console, and only
                // activationCode or that output reveals it.
                String code = String.format("TRP%06d", ++seq), pin = String.format("%06d", rnd.nextInt(1000000));
                q.addProperty("Username", u);
                q.addProperty("TRPCode", code);
                // TRPNo stays empty until activation, so the Id2 code returned here carries an
                // empty number.
                q.addProperty("TRPNo", "");
                q.addProperty("pw", text(q, "TRPPassword"));
                q.remove("TRPPassword");
                // Marked active at once, so login works before activation.
                q.addProperty("active", true);
                accts.put(code, q);
                codes.put(u, pin);
                System.out.println("Activation code for " + u + ": " + pin);
                r.addProperty("Id", code);
                r.addProperty("Id2", qr(q, "2"));
                return r;
            }
            case "REQUEST_ACTIVATE":
                q = obj(p);
                // The TRPCode is sent in the TRPContact field, and the decoded password must equal
                // the pin stored for the account's username.
                a = accts.get(text(q, "TRPContact"));
                if (a == null || !decode(text(q, "TRPPassword")).equals(codes.get(text(a, "Username")))) return fail("Invalid activation code.");
                // Only the first activation assigns a number and notifies; a repeat just returns
                // the encoded code again.
                if (text(a, "TRPNo").isEmpty()) {
                    a.addProperty("TRPNo", String.valueOf(100000 + ++seq));
                    notify(text(a, "TRPCode"), "Your account is activated. Your number is " + text(a, "TRPNo") + ".");
                }
                r.addProperty("Id", encode(text(a, "TRPCode")));
                return r;
            case "REQUEST_SAVE_PROFILE":
                q = obj(p);
                if ((a = accts.get(text(q, "TRPCode"))) == null) return fail("Account not found.");
                // Only ENC and TAGS keys present in the request overwrite the account; the
                // response carries codes rebuilt from the new values.
                for (String[] ks : new String[][]{ENC, TAGS}) for (String k : ks) if (q.has(k)) a.add(k, q.get(k));
                return withQr(r, a);
            case "REQUEST_CHANGE_PASS2", "REQUEST_CHANGE_PASS": {
                q = obj(p);
                if ((a = user(text(q, "TRPContact"))) == null) return fail("Username not found.");
                if (op.endsWith("2")) {
                    r.addProperty("Id", encode(Q1));
                    r.addProperty("Id2", encode(Q2));
                    return r;
                }
                // Answers are decoded, trimmed and compared ignoring case; success returns the
                // request's contact and name joined by "-", encoded, and failure returns an
                // encoded empty string.
                boolean right = decode(text(q, "TRD1")).trim().equalsIgnoreCase(text(a, "TRPContact"))
                        && decode(text(q, "TRD2")).trim().equalsIgnoreCase(text(a, "TRPEmail"));
                if (right) verified.add(text(a, "TRPCode"));
                r.addProperty("Id", encode(right ? text(q, "TRPContact") + "-" + text(q, "TRPName") : ""));
                return r;
            }
            case "REQUEST_CHANGE_PASS3":
                q = obj(p);
                if ((a = user(text(q, "Username"))) == null) return fail("Username not found.");
                // A caller whose token belongs to this account passes without using up a
                // verification, since the remove runs only for other callers.
                if (!text(a, "TRPCode").equals(me) && !verified.remove(text(a, "TRPCode"))) return fail("Please verify your account first.");
                a.addProperty("pw", decode(text(q, "TRPPassword")));
                return r;
            case "API_DELETE_ACCOUNT":
                // Deletion only deactivates, so login then answers "Not activated." while tokens,
                // scans and records stay.
                if ((a = accts.get(text(obj(p), "TRPCode"))) == null) return fail("Account not found.");
                a.addProperty("active", false);
                return r;
            case "REQUEST_DAILY_ONLINE":
                // Needs a token of the same account; anything else gets 401 and an empty object.
                if ((a = accts.get(text(obj(p), "TRPContact"))) == null || !text(a, "TRPCode").equals(me)) {
                    status = 401;
                    return new JsonObject();
                }
                a.addProperty("LastOnline", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                return r;
            case "FAILED_SEND":
                q = obj(p);
                if ((a = accts.get(text(q, "TRPContact"))) == null) return fail("Account not found.");
                // Stores the client's WCount, which login later returns as WCounter.
                a.add("WCount", q.get("WCount"));
                r.add("WCounter", q.get("WCount"));
                return r;
            case "REQUEST_ADD_DETAILS_MAIN", "REQUEST_OTHER_ADD": {
                q = obj(p);
                if ((a = accts.get(text(q, "TRPCode"))) == null) return fail("Account not found.");
                String owner = text(a, "TRPCode"), id = "D" + ++seq;
                // Records are numbered per owner, so an account numbered 100003 with two records
                // gets "100003-3".
                String no = text(a, "TRPNo") + "-" + (recs.stream().filter(x -> text(x, "TRPCode").equals(owner)).count() + 1);
                q.addProperty("Id", id);
                q.addProperty("TRPDetails", id);
                q.addProperty("TRPNo", no);
                q.add("TRPType", a.get("TRPType"));
                q.addProperty("QRCode", qr(a, id, "2", text(q, "TRPLocation"), text(q, "TRPAddress"), text(q, "TRPContact"), no));
                recs.add(q);
                r.addProperty("Id", id);
                r.addProperty("Id2", text(q, "QRCode"));
                return r;
            }
            case "REQUEST_GET_OTHER":
                // Here p is the bare TRPCode, not JSON; copies get the three fields encoded while
                // the stored records keep them plain.
                for (JsonObject x : recs) if (text(x, "TRPCode").equals(p)) {
                    JsonObject y = x.deepCopy();
                    for (String k : new String[]{"TRPLocation", "TRPContact", "TRPAddress"}) y.addProperty(k, encode(text(x, k)));
                    l.add(y);
                }
                r.add("TRPDetails", l);
                return r;
            case "REQUEST_NOTIFICATION", "REQUEST_UPLOADSERVICE_NOTIF": {
                int unread = 0;
                // Here p is the bare TRPCode; unread counts notifications whose IsRead is 0.
                for (JsonObject n : notifs) if (text(n, "TRPCode").equals(p)) {
                    l.add(n);
                    unread += 1 - n.get("IsRead").getAsInt();
                }
                r.add("MessageList", l);
                r.addProperty("TotalMessage", unread);
                return r;
            }
            case "REQUEST_UPDATE_NOTIFICATION", "REQUEST_DELETE_NOTIFICATION":
                // Here p is the bare MsgId; the handler returns right after removing, so iteration
                // does not go on over the changed list.
                for (JsonObject n : notifs) if (text(n, "MsgId").equals(p)) {
                    if (op.contains("DELETE")) notifs.remove(n);
                    else n.addProperty("IsRead", 1);
                    return r;
                }
                return fail("Notification not found.");
            case "REQUEST_UPLOADSERVICE": {
                JsonArray timed = new JsonArray();
                // Scans from unknown owners are sent back in ScannedList. A new ScanId is stored
                // once, and a repeat only updates non-empty TimeOut, TimeOutId and LocId. Scans
                // still open that expect a time-out get an O id, kept once set, and are listed in
                // TimedList.
                for (JsonObject x : arr(p)) {
                    String by = owner(text(x, "ScanPCode"));
                    JsonObject old = scans.get(text(x, "ScanId"));
                    if (!accts.containsKey(by)) {
                        l.add(x);
                        continue;
                    }
                    if (old == null) store(old = x, by);
                    for (String k : new String[]{"TimeOut", "TimeOutId", "LocId"}) if (!text(x, k).isEmpty()) old.addProperty(k, text(x, k));
                    if (text(old, "TimeOut").isEmpty() && timed(text(old, "ScanVCode"))) {
                        if (text(old, "TimeOutId").isEmpty()) old.addProperty("TimeOutId", "O" + ++seq);
                        JsonObject t = new JsonObject();
                        for (String k : new String[]{"ScanId", "ScanVCode", "TimeOutId"}) t.addProperty(k, text(old, k));
                        timed.add(t);
                    }
                }
                r.add("ScannedList", l);
                r.add("TimedList", timed);
                return r;
            }
            case "TIMEOUT_SEND": {
                q = obj(p);
                String by = owner(text(q, "ScanPCode")), out = text(q, "TimeOutId");
                JsonObject old = null;
                if (!accts.containsKey(by)) return fail("Account not found.");
                // A given TimeOutId is matched alone; otherwise scanner, ScanVCode and TransDate
                // must all match, and the last match wins.
                for (JsonObject x : scans.values())
                    if (!out.isEmpty() ? out.equals(text(x, "TimeOutId")) : text(x, "by").equals(by)
                            && text(x, "ScanVCode").equals(text(q, "ScanVCode")) && text(x, "TransDate").equals(text(q, "TransDate"))) old = x;
                // An unmatched time-out is stored as a new scan with its own S id.
                if (old == null) {
                    q.addProperty("ScanId", "S" + ++seq);
                    store(old = q, by);
                }
                // Both are overwritten even when the request leaves them empty.
                old.addProperty("TimeOut", text(q, "TimeOut"));
                old.addProperty("LocId", text(q, "LocId"));
                return r;
            }
            case "DOWNLOAD_HISTORY": {
                q = obj(p);
                int skip = q.get("SkipCount").getAsInt(), i = 0;
                // The scan's "by" holds a TRPCode, sent here in TRPContact; matching scans go in
                // store order, and the first SkipCount of them are skipped.
                for (JsonObject x : scans.values()) if (text(x, "by").equals(text(q, "TRPContact")) && i++ >= skip) {
                    JsonObject y = new JsonObject();
                    for (String k : new String[]{"ScanVCode", "TimeOutId", "TimeOut", "LocId"}) y.addProperty(k, text(x, k));
                    y.addProperty("MobId", text(x, "ScanId"));
                    y.addProperty("TransDate", histDate(text(x, "TransDate")));
                    l.add(y);
                }
                r.add("ScannedList", l);
                return r;
            }
            case "REQUEST_UPLOADSERVICE_HEALTH":
                // A later record with the same RecordId replaces the earlier one.
                for (JsonObject x : arr(p)) health.put(text(x, "RecordId"), x);
                return r;
            case "REQUEST_UPLOADSERVICE_USEDUSED", "REQUEST_SEND_IMPRESSION_SERVER", "REQUEST_SEND_CUSTOM_IMPRESSION_SERVER",
                    "REQUEST_SEND_ONLINE_CUSTOM_IMPRESSION_SERVER":
                for (JsonObject x : arr(p)) {
                    // Totals add up across uploads, so MImp 3 then 2 for media "7" give 5; every
                    // operation but USEDUSED also sums MClick.
                    counts.merge(op + " " + text(x, "MediaId"), x.get("MImp").getAsInt(), Integer::sum);
                    if (!op.endsWith("USED")) counts.merge(op + " clicks " + text(x, "MediaId"), x.get("MClick").getAsInt(), Integer::sum);
                }
                return r;
            case "REQUEST_CHECKVERSION": {
                String current = data.get("version").getAsString();
                // The client version comes in TRPCode; at or above the server version the encoded
                // server version is returned, so with server "2.0" a client "2.1" gets it and
                // "1.9" gets "".
                r.addProperty("ErrorMessage", cmp(text(obj(p), "TRPCode"), current) >= 0 ? encode(current) : "");
                return r;
            }
            case "REQUEST_SERVER_POP":
                q = obj(p);
                // TRPCode carries the parent LocId; copies drop their sub arrays so data stays
                // unchanged.
                for (JsonObject o : pop(q.get("TRPType").getAsInt(), text(q, "TRPCode"))) {
                    JsonObject y = o.deepCopy();
                    y.remove("sub");
                    l.add(y);
                }
                r.add("LocationList", l);
                return r;
            case "TRAIN_STATION_REQ":
                // Each type-10 top lists its subs as "Top - Sub - Exit", the form timed treats as
                // an exit.
                for (JsonObject t : pop(10, "")) for (JsonObject o : pop(10, text(t, "LocId"))) {
                    JsonObject y = new JsonObject();
                    y.addProperty("LocId", text(o, "LocId"));
                    y.addProperty("LocationDesc", encode(text(t, "LocationDesc") + " - " + text(o, "LocationDesc") + " - Exit"));
                    l.add(y);
                }
                r.add("LocationList", l);
                return r;
            case "REQUEST_TRAZENEWS":
                for (JsonElement e : data.getAsJsonArray("news")) {
                    // Deep copies let Description be dropped without touching data.
                    JsonObject y = e.getAsJsonObject().deepCopy();
                    y.remove("Description");
                    l.add(y);
                }
                r.add("NewsList", l);
                return r;
            case "REQUEST_TRAZENEWS_INFO":
                for (JsonElement e : data.getAsJsonArray("news"))
                    if (text(e.getAsJsonObject(), "NewsId").equals(text(obj(p), "TRPContact"))) {
                        r.add("NewsM", e);
                        return r;
                    }
                return fail("News not found.");
            case "REQUEST_NEWS", "REQUEST_CUSTOM_NEWS": {
                boolean custom = op.endsWith("CUSTOM_NEWS");
                Map<String, String> have = new HashMap<>();
                // Client has A at 1 and B at 2, server has A at 1 and C at 5: C is sent, A is not,
                // and B gets MDelete 1; an id of "xxx" in any case is never deleted.
                for (JsonObject x : arr(p)) have.put(text(x, "MediaId"), text(x, "LastModified"));
                for (JsonElement e : data.getAsJsonArray(custom ? "customAds" : "newsAds")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!text(o, "LastModified").equals(have.remove(text(o, "MediaId")))) l.add(o);
                }
                for (String id : have.keySet()) if (!id.equalsIgnoreCase("xxx")) {
                    JsonObject y = new JsonObject();
                    y.addProperty("MediaId", id);
                    y.addProperty("MDelete", 1);
                    l.add(y);
                }
                JsonObject g = data.getAsJsonObject("ads");
                // Id carries IsShowCI for custom ads or DisplayType otherwise; only custom ads add
                // Id2.
                r.add("Id", g.get(custom ? "IsShowCI" : "DisplayType"));
                if (custom) r.add("Id2", g.get("IsShowCIActive"));
                r.add("MList", l);
                return r;
            }
            default:
                // Unknown operations, including "null" from a missing header, get 404 with Status
                // 0.
                status = 404;
                return fail("Unknown request " + op + ".");
        }
    }
}
