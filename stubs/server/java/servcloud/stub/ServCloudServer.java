/*
 * Stand-in for the ServCloud platform that the tablet talks to over HTTP (util/NetworkUtil): the
 * tablet config, the generic table query and the two upload calls. Its data lives in an in-memory
 * SQLite database seeded from stubs/server/seed.sql. It binds to 127.0.0.1 only and, like the
 * app, does not judge the authkey.
 */
package servcloud.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

public class ServCloudServer {
    static final String CONFIG_PATH = "/ServCloud/api/servtrack/tabletparam/getconfig";
    static final String GETDATA_PATH = "/ServCloud/api/getdata/db";
    static final String LOG_PATH = "/ServCloud/api/strongled/servtrack/tablet/invalid-line-status-log/uploadWithArray";

    // Upload fields in body order; the tracking table uses the same names.
    static final String[] TRACK_FIELDS = {"move_in", "line_id", "staff_id", "work_id", "op", "process_code",
            "shift_day", "output", "move_out", "ng_quantity_sum", "create_by", "create_time", "modify_by", "modify_time"};
    static final String[] NG_COLUMNS = {"move_in", "line_id", "work_id", "op", "process_code", "ng_code", "ng_quantity"};
    static final String[] LOG_FIELDS = {"timestamp", "move_in", "line_id", "work_id", "op", "staff_id", "line_status",
            "line_status_start", "line_status_end", "invalid_id", "invalid_text", "create_by", "create_time", "modify_by", "modify_time"};
    static final String[] LOG_COLUMNS = {"timestamp", "move_in", "line_id", "work_id", "op", "cust_field_2", "line_status",
            "line_status_start", "line_status_end", "invalid_id", "invalid_text", "create_by", "create_time", "modify_by", "modify_time"};

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Connection db;
    private final JsonElement config;
    private final String uploadPath;

    private ServCloudServer(int port, String configFile) throws IOException, SQLException {
        config = gson.fromJson(new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8), JsonElement.class);
        JsonElement url = config.getAsJsonObject().get("UploadUrl");
        uploadPath = "/ServCloud" + (url == null || url.isJsonNull() ? "" : url.getAsString());
        // The driver is called directly: DriverManager may not see it from a test's class loader.
        db = org.sqlite.JDBC.createConnection("jdbc:sqlite::memory:", new Properties());
        // seed.sql from the test class path, else from the working directory
        InputStream in = ServCloudServer.class.getResourceAsStream("/seed.sql");
        String seed = in != null ? read(in) : new String(Files.readAllBytes(Paths.get("stubs/server/seed.sql")), StandardCharsets.UTF_8);
        try (Statement st = db.createStatement()) {
            for (String sql : seed.replaceAll("(?m)^\\s*--.*$", "").split(";\\s*(\\n|$)")) {
                if (sql.trim().length() > 0) st.executeUpdate(sql);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on port (0 = any free port) with the config file of -Dservcloud.config, by default the app's own. */
    public static ServCloudServer start(int port) throws IOException, SQLException {
        return start(port, System.getProperty("servcloud.config", "src/main/assets/default_config.json"));
    }

    public static ServCloudServer start(int port, String configFile) throws IOException, SQLException {
        return new ServCloudServer(port, configFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's database, for tests to read or change its data. */
    public Connection connection() {
        return db;
    }

    public void stop() {
        server.stop(0);
        try {
            db.close();
        } catch (SQLException e) {
            // nothing left to release
        }
    }

    /** Arguments: [port [config file]]. Runs until the process is ended. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ServCloudServer s = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("ServCloud stand-in on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int code = 200;
        JsonObject answer;
        try {
            String body = read(ex.getRequestBody());
            if (method.equals("GET") && path.equals(CONFIG_PATH)) {
                answer = reply(0, config);
            } else if (method.equals("POST") && path.equals(GETDATA_PATH)) {
                answer = reply(0, getData(gson.fromJson(body, JsonObject.class)));
            } else if (method.equals("PUT") && path.equals(uploadPath)) {
                answer = reply(0, new JsonPrimitive(storeTracking(gson.fromJson(body, JsonArray.class)) + " tracking rows stored"));
            } else if (method.equals("PUT") && path.equals(LOG_PATH)) {
                answer = reply(0, new JsonPrimitive(storeLogs(gson.fromJson(body, JsonArray.class)) + " line status logs stored"));
            } else {
                code = 404;
                answer = reply(1, new JsonPrimitive("no such call: " + method + " " + path));
            }
        } catch (Exception e) {
            answer = reply(1, new JsonPrimitive(String.valueOf(e.getMessage())));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject reply(int type, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", data);
        return o;
    }

    /** Runs SELECT columns FROM table [WHERE whereClause] as the request gives them (the protocol). */
    private JsonArray getData(JsonObject req) throws SQLException {
        StringBuilder cols = new StringBuilder();
        if (req.has("columns")) {
            for (JsonElement c : req.getAsJsonArray("columns")) {
                cols.append(cols.length() > 0 ? ", " : "").append(c.getAsString());
            }
        }
        String where = req.has("whereClause") && !req.get("whereClause").isJsonNull() ? req.get("whereClause").getAsString() : "";
        String sql = "SELECT " + (cols.length() > 0 ? cols.toString() : "*") + " FROM " + req.get("table").getAsString()
                + (where.trim().length() > 0 ? " WHERE " + where : "");
        JsonArray rows = new JsonArray();
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                JsonObject row = new JsonObject();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    if (v instanceof Number) {
                        row.addProperty(md.getColumnLabel(i), (Number) v);
                    } else if (v != null) {
                        row.addProperty(md.getColumnLabel(i), platformForm(md.getColumnTypeName(i), v.toString()));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** TIMESTAMP columns as "MMM d, yyyy h:mm:ss a", TIME columns as "hh:mm:ss a"; other text as stored. */
    static String platformForm(String type, String text) {
        try {
            if ("TIMESTAMP".equalsIgnoreCase(type)) {
                return new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text));
            } else if ("TIME".equalsIgnoreCase(type)) {
                return new SimpleDateFormat("hh:mm:ss a", Locale.US).format(new SimpleDateFormat("HH:mm:ss", Locale.US).parse(text));
            }
        } catch (ParseException e) {
            // not in the stored form: answered as it is
        }
        return text;
    }

    private int storeTracking(JsonArray items) throws SQLException {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            upsert("a_servtrack_work_tracking", TRACK_FIELDS, TRACK_FIELDS, "move_in, line_id, work_id, op", item);
            if (item.has("tracking_ng")) {
                for (JsonElement ng : item.getAsJsonArray("tracking_ng")) {
                    JsonObject row = ng.getAsJsonObject();
                    for (String k : new String[]{"move_in", "line_id", "work_id", "op", "process_code"}) {
                        row.add(k, item.get(k));
                    }
                    upsert("a_servtrack_work_tracking_ng", NG_COLUMNS, NG_COLUMNS, "move_in, line_id, work_id, op, ng_code", row);
                }
            }
        }
        return items.size();
    }

    private int storeLogs(JsonArray items) throws SQLException {
        for (JsonElement e : items) {
            upsert("a_strongled_invalid_line_status_log", LOG_FIELDS, LOG_COLUMNS, "move_in, line_id, work_id, op, line_status_start", e.getAsJsonObject());
        }
        return items.size();
    }

    /** Inserts the item's fields into the columns, or updates the row with the same key; empty values are NULL. */
    private void upsert(String table, String[] fields, String[] columns, String key, JsonObject item) throws SQLException {
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder(), sets = new StringBuilder();
        for (String c : columns) {
            String sep = cols.length() > 0 ? ", " : "";
            cols.append(sep).append(c);
            marks.append(sep).append("?");
            sets.append(sep).append(c).append(" = excluded.").append(c);
        }
        String sql = "INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ") ON CONFLICT (" + key + ") DO UPDATE SET " + sets;
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < fields.length; i++) {
                JsonElement v = item.get(fields[i]);
                String s = v == null || v.isJsonNull() ? null : v.getAsString();
                ps.setString(i + 1, s == null || s.isEmpty() ? null : s);
            }
            ps.executeUpdate();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream i = in) {
            for (int n; (n = i.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
