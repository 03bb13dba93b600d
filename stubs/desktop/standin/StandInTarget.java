/*
 * STAND-IN for the ACDSee desktop receiver ("ACDSee" on a PC), a host program that cannot be had here.
 * It is NOT part of the app: it only exists so the app's transfer code can run end to end against 127.0.0.1.
 * It speaks the app's wire binding (GET /status, POST /debug, /initial, /file, /skip, /cancel, /complete);
 * it does not prove compatibility with the real ACDSee receiver.
 * Licence: it always answers an expired trial unless a test calls setLicense(...).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class StandInTarget {
    public static final String SERVICE_TYPE = "_acdseems._tcp.local.";
    public static final String SOFTWARE = "ACDSee Stand-in 1.0";
    public static final String META_HEADER = "X-MS-FileMetaData";
    private static final String TMP_DIR = ".standin-tmp";

    private final Path root;
    private final Path tmpRoot;
    private final String ip;
    private final String host;
    private final String name;
    private final String serviceName;
    private HttpServer server;
    private int port;  // the real bound port
    private ExecutorService executor;
    private JmDNS jmdns;
    private final Object life = new Object();  // guards server/jmdns start and stop
    private volatile String licenseState = "Trial";
    private volatile String licenseStatus = "Expired";
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Set<Path> reserved = new HashSet<>(); // targets of files still being received (guarded by this)
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private static class Session {
        final String id = UUID.randomUUID().toString();
        String collision;
        final Map<String, FileState> files = new HashMap<>();   // key "set/file"
        final Set<Integer> skippedSets = new HashSet<>();
        final Set<Path> created = new HashSet<>();             // files this session created (not merely overwrote)
    }

    private static class FileState {
        Path target;
        Path tmp;
        JsonObject collision;  // repeated in every answer for this file
        boolean existedBefore;
    }

    /** An answer of HTTP {@code code} with {"StatusResponse":key}. */
    private static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final String key;
        Fail(int code, String key) { super(key); this.code = code; this.key = key; }
    }

    private StandInTarget(Path root, String ip, String host, String name, String serviceName) {
        this.root = root.toAbsolutePath().normalize();
        this.tmpRoot = this.root.resolve(TMP_DIR);
        this.ip = ip;
        this.host = host;
        this.name = name;
        this.serviceName = serviceName;
    }

    public static StandInTarget start(Path root, int port) throws IOException {
        String service = String.format("Stand-in PC [%04x]", new SecureRandom().nextInt(0x10000));
        return start(root, "127.0.0.1", port, "localhost", "Stand-in PC", service);
    }

    public static StandInTarget start(Path root, String ip, int port, String host, String name, String serviceName)
            throws IOException {
        for (String v : new String[]{ip, host, name, serviceName})
            if (v == null || v.isEmpty()) throw new IllegalArgumentException("ip, host, name and serviceName must be non-empty");
        if (serviceName.indexOf(':') >= 0) throw new IllegalArgumentException("serviceName must not contain ':'");
        StandInTarget t = new StandInTarget(root, ip, host, name, serviceName);
        Files.createDirectories(t.root);
        t.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip), port), 0);
        t.executor = Executors.newFixedThreadPool(4, r -> {
            Thread th = new Thread(r, "standin-http");
            th.setDaemon(true);
            return th;
        });
        t.server.setExecutor(t.executor);
        t.server.createContext("/", t::handle);
        t.server.start();
        t.port = t.server.getAddress().getPort();
        return t;
    }

    public int port() { return port; }
    public String name() { return name; }
    public String serviceName() { return serviceName; }
    public String ip() { return ip; }
    public String host() { return host; }
    /** One line per request, e.g. "POST /file 200". */
    public List<String> events() { synchronized (events) { return new ArrayList<>(events); } }

    /** Only tests call this; the default is an expired trial. */
    public void setLicense(String licenseState, String licenseStatus) {
        if (licenseState == null || licenseStatus == null) throw new IllegalArgumentException("null licence value");
        this.licenseState = licenseState;
        this.licenseStatus = licenseStatus;
    }

    public void registerBonjour() throws IOException {
        synchronized (life) {
            if (jmdns == null) jmdns = createBonjour();
        }
    }

    private JmDNS createBonjour() throws IOException {
        Map<String, String> txt = new HashMap<>();
        txt.put("host", host);
        txt.put("server", name);
        txt.put("software", SOFTWARE);
        txt.put("txtvers", "1");
        JmDNS j = JmDNS.create(InetAddress.getByName(ip), host);
        try {
            j.registerService(ServiceInfo.create(SERVICE_TYPE, serviceName, port(), 0, 0, txt));
        } catch (IOException | RuntimeException e) {
            j.close();
            throw e;
        }
        return j;
    }

    /** Stops HTTP first (the port is free at once), then unregisters the Bonjour record and closes JmDNS (takes a few s). */
    public void stop() {
        synchronized (life) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
            unregisterBonjour();
        }
    }

    /** Takes the Bonjour record back (goodbye) and closes JmDNS; HTTP goes on answering. */
    public void unregisterBonjour() {
        synchronized (life) {
            if (jmdns != null) {
                try {
                    jmdns.unregisterAllServices();
                    jmdns.close();
                } catch (IOException ignored) {
                }
                jmdns = null;
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        int code = 200;
        String body;
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            boolean post = method.equals("POST");
            if (path.equals("/status") && method.equals("GET")) body = status().toString();
            else if (path.equals("/debug") && post) body = "OK";
            else if (path.equals("/initial") && post) body = initial(json(in)).toString();
            else if (path.equals("/file") && post) body = file(ex.getRequestHeaders().getFirst(META_HEADER), in).toString();
            else if (path.equals("/skip") && post) body = skip(json(in)).toString();
            else if (path.equals("/cancel") && post) body = cancel(json(in)).toString();
            else if (path.equals("/complete") && post) body = complete(json(in)).toString();
            else throw new Fail(404, "UNDEFINED_ERROR");
        } catch (Fail f) {
            code = f.code;
            body = fail(f.key);
        } catch (Exception e) {
            code = 500;
            body = fail("UNDEFINED_ERROR");
        }
        events.add(method + " " + path + " " + code);
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                path.equals("/debug") && code == 200 ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String fail(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusResponse", key);
        return o.toString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("StatusResponse", "OK");
        return o;
    }

    private static JsonObject json(byte[] in) throws Fail {
        try {
            return JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "UNDEFINED_ERROR");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) throws Fail {
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            throw new Fail(400, "UNDEFINED_ERROR");
        }
    }

    private Session session(JsonObject o) throws Fail {
        String id = str(o, "SessionId");
        Session s = id == null ? null : sessions.get(id);
        if (s == null) throw new Fail(400, "ERR_INVALID_SESSIONID");
        return s;
    }

    // ---------------------------------------------------------------- routes

    private JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("status_ver", "1.0");
        o.addProperty("server", name);
        o.addProperty("software", SOFTWARE);
        o.addProperty("service_name", serviceName);
        o.addProperty("host", host);
        o.addProperty("ip_address", ip);
        o.addProperty("port", port());
        return o;
    }

    private JsonObject initial(JsonObject req) throws Fail {
        String version = str(req, "RequestVersion");
        if (!"FILE_TRANSFER".equals(str(req, "Request")) || version == null || !version.startsWith("1."))
            throw new Fail(400, "UNDEFINED_ERROR");
        String collision = "Auto";
        JsonElement data = req.get("RequestData");
        if (data != null && data.isJsonObject() && str(data.getAsJsonObject(), "CollisionResolution") != null)
            collision = str(data.getAsJsonObject(), "CollisionResolution");
        if (!List.of("Auto", "Overwrite", "Skip", "Rename").contains(collision)) throw new Fail(400, "UNDEFINED_ERROR");
        Session s = new Session();
        s.collision = collision;
        sessions.put(s.id, s);

        JsonObject info = new JsonObject();
        info.addProperty("EditModeSupport", false);
        info.addProperty("ProductFullLocalized", "ACDSee Ultimate (stand-in)");
        info.addProperty("ProductVersion", "1.0");
        info.addProperty("ProductSimple", "ACDSee Ultimate");
        info.addProperty("OperatingSystem", System.getProperty("os.name", "unknown"));
        info.addProperty("OSVersion", System.getProperty("os.version", "unknown"));
        info.addProperty("OSVersionSimple", System.getProperty("os.version", "unknown"));
        info.addProperty("ServerVersion", "1.0");
        info.addProperty("LicenseState", licenseState);
        info.addProperty("LicenseKeyType", "StandIn");
        info.addProperty("DevelopModeSupport", false);
        info.addProperty("RawProcessingSupport", true);
        info.addProperty("HEIFSupport", true);
        info.addProperty("H265Support", true);
        info.addProperty("LicenseStatus", licenseStatus);
        JsonObject o = new JsonObject();
        o.addProperty("SessionId", s.id);
        String clientId = str(req, "RequestClientId");
        o.addProperty("RequestClientId", clientId == null ? "" : clientId);
        o.add("ServerInfo", info);
        return o;
    }

    private JsonObject file(String header, byte[] bytes) throws Fail {
        JsonObject m;
        try {
            m = JsonParser.parseString(new String(Base64.getDecoder().decode(header.trim()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "UNDEFINED_ERROR");
        }
        Session s = session(m);
        int set = (int) num(m, "FileSetNum"), fileNum = (int) num(m, "FileNum");
        int chunk = (int) num(m, "ChunkNum"), chunkCount = (int) num(m, "ChunkCount");
        int fileCount = m.has("FileCount") ? (int) num(m, "FileCount") : 1;
        long offset = num(m, "FirstByteIndex"), size = num(m, "FileSize");
        Path target = checkPath(str(m, "FilePath"), str(m, "FileName"));
        if (chunkCount < 1 || chunk < 0 || chunk >= chunkCount || offset < 0 || size < 0)
            throw new Fail(400, "UNDEFINED_ERROR");
        if (offset + bytes.length > size) throw new Fail(400, "MS_EC_TOO_MUCH_FILE_DATA");

        synchronized (s) {
            JsonObject answer = new JsonObject();
            answer.addProperty("FileChunkSuccess", true);
            if (s.skippedSets.contains(set)) {
                answer.add("Collision", skipCollision());
                return answer;
            }
            String key = set + "/" + fileNum;
            FileState f = s.files.get(key);
            if (chunk == 0) {
                if (f != null) drop(f);
                try {
                    Files.createDirectories(target.getParent());
                } catch (IOException | RuntimeException e) {
                    throw new Fail(500, "ERR_ERROR_CREATING_PATH");
                }
                f = new FileState();
                f.tmp = tmpRoot.resolve(s.id).resolve(set + "-" + fileNum + ".part");
                if (!resolveCollision(s, f, target, fileNum, size)) {
                    s.skippedSets.add(set);
                    for (String k : new ArrayList<>(s.files.keySet()))
                        if (k.startsWith(set + "/")) drop(s.files.remove(k));
                    answer.add("Collision", skipCollision());
                    return answer;
                }
                s.files.put(key, f);
                try {
                    makeTmpDir(f.tmp.getParent());
                    Files.deleteIfExists(f.tmp);
                } catch (IOException e) {
                    throw new Fail(500, "ERR_ERROR_CREATING_TEMP_FILE");
                }
            } else if (f == null) {
                throw new Fail(400, "UNDEFINED_ERROR");  // chunk of a file whose chunk 0 never came
            }
            try (RandomAccessFile raf = new RandomAccessFile(f.tmp.toFile(), "rw")) {
                raf.seek(offset);
                raf.write(bytes);
            } catch (IOException e) {
                throw new Fail(500, "MS_EC_ERROR_WRITING_FILE");
            }
            if (f.collision != null) answer.add("Collision", f.collision);
            if (chunk == chunkCount - 1) {
                try {
                    if (Files.size(f.tmp) != size) throw new Fail(400, "UNDEFINED_ERROR");
                    Files.move(f.tmp, f.target, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new Fail(500, "ERR_ERROR_MOVING_TEMP_FILE_TO_FILE");
                }
                setModified(f.target, str(m, "FileModificationDate"));
                s.files.remove(key);
                if (!f.existedBefore) s.created.add(f.target);
                release(f.target);
                answer.addProperty("FileSuccess", true);
                if (fileNum >= Math.max(fileCount, 1) - 1) answer.addProperty("FileSetSuccess", true);
            }
            return answer;
        }
    }

    private Path checkPath(String filePath, String fileName) throws Fail {
        if (filePath == null) filePath = "";
        if (fileName == null || fileName.isEmpty() || fileName.contains("/") || fileName.contains("\\")
                || fileName.equals(".") || fileName.equals(".."))
            throw new Fail(400, "ERR_INVALID_FILEPATH");
        String rel = filePath.replace('\\', '/');
        if (rel.startsWith("/") || rel.contains(":")) throw new Fail(400, "ERR_INVALID_FILEPATH");
        for (String seg : rel.split("/"))
            if (seg.equals("..") || seg.equals(TMP_DIR)) throw new Fail(400, "ERR_INVALID_FILEPATH");
        if ((rel.isEmpty() ? fileName : rel + "/" + fileName).length() > 260) throw new Fail(400, "ERR_PATH_TOO_LONG");
        Path target;
        try {
            target = root.resolve(rel).resolve(fileName).normalize();
        } catch (RuntimeException e) {
            throw new Fail(400, "ERR_INVALID_FILEPATH");
        }
        if (!target.startsWith(root) || target.equals(root) || target.startsWith(tmpRoot))
            throw new Fail(400, "ERR_INVALID_FILEPATH");
        return target;
    }

    /** Section 6 step 4. Fills f.target/collision and reserves the target; false means the set is skipped. */
    private synchronized boolean resolveCollision(Session s, FileState f, Path target, int fileNum, long size) {
        f.target = target;
        f.existedBefore = Files.exists(target) && !s.created.contains(target);
        if (!Files.exists(target) && !reserved.contains(target)) {
            reserved.add(target);
            return true;
        }
        String mode = s.collision;
        if (mode.equals("Auto")) {
            long existing = -1;
            try {
                existing = Files.size(target);
            } catch (IOException ignored) {
            }
            mode = (existing == size && !reserved.contains(target)) ? "Skip" : "Rename";
        }
        if (mode.equals("Skip")) return false;
        f.collision = new JsonObject();
        if (mode.equals("Overwrite")) {
            JsonArray a = new JsonArray();
            a.add(fileNum);
            f.collision.add("Overwrite", a);
        } else {
            String n = target.getFileName().toString();
            int dot = n.lastIndexOf('.');
            String base = dot > 0 ? n.substring(0, dot) : n, ext = dot > 0 ? n.substring(dot) : "";
            Path p;
            for (int k = 1; ; k++) {
                p = target.resolveSibling(base + " (" + k + ")" + ext);
                if (!Files.exists(p) && !reserved.contains(p)) break;
            }
            f.target = p;
            f.existedBefore = false;
            JsonObject pair = new JsonObject();
            pair.addProperty("first", fileNum);
            pair.addProperty("second", p.getFileName().toString());
            JsonArray a = new JsonArray();
            a.add(pair);
            f.collision.add("Rename", a);
        }
        reserved.add(f.target);
        return true;
    }

    private synchronized void release(Path target) { reserved.remove(target); }

    private void drop(FileState f) {
        try {
            Files.deleteIfExists(f.tmp);
        } catch (IOException ignored) {
        }
        release(f.target);
    }

    private static JsonObject skipCollision() {
        JsonObject c = new JsonObject();
        c.addProperty("Skip", true);
        return c;
    }

    private static void setModified(Path p, String date) {
        if (date == null || date.isEmpty()) return;
        try {
            Instant t = date.chars().allMatch(Character::isDigit) ? Instant.ofEpochMilli(Long.parseLong(date)) : Instant.parse(date);
            Files.setLastModifiedTime(p, FileTime.from(t));
        } catch (Exception ignored) {
        }
    }

    private JsonObject skip(JsonObject req) throws Fail {
        Session s = session(req);
        JsonElement sets = req.get("FileSetNum");
        if (sets == null || !sets.isJsonArray()) throw new Fail(400, "UNDEFINED_ERROR");
        synchronized (s) {
            for (JsonElement e : sets.getAsJsonArray()) {
                int set = e.getAsInt();
                s.skippedSets.add(set);
                for (String k : new ArrayList<>(s.files.keySet()))
                    if (k.startsWith(set + "/")) drop(s.files.remove(k));
            }
        }
        return ok();
    }

    private JsonObject cancel(JsonObject req) throws Fail {
        Session s = session(req);
        JsonElement del = req.get("DeleteFiles");
        boolean deleteFiles = del != null && !del.isJsonNull() && del.getAsBoolean();
        synchronized (s) {
            endSession(s);
            if (deleteFiles) {
                for (Path p : s.created) {
                    try {
                        Files.deleteIfExists(p);
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return ok();
    }

    private JsonObject complete(JsonObject req) throws Fail {
        Session s = session(req);
        synchronized (s) {
            endSession(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("FileTransferSuccess", true);
        return o;
    }

    private void endSession(Session s) {
        sessions.remove(s.id);
        for (FileState f : s.files.values()) drop(f);
        s.files.clear();
        Path dir = tmpRoot.resolve(s.id);
        if (Files.exists(dir)) {
            try (Stream<Path> walk = Files.walk(dir)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException ignored) {
            }
        }
        synchronized (this) {  // same lock as makeTmpDir, so an empty root/.standin-tmp is removed safely
            File tmpRootFile = tmpRoot.toFile();
            String[] left = tmpRootFile.list();
            if (left != null && left.length == 0) tmpRootFile.delete();
        }
    }

    private synchronized void makeTmpDir(Path dir) throws IOException { Files.createDirectories(dir); }

    // ---------------------------------------------------------------- command line

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        opt.put("--port", "22052");
        opt.put("--ip", "127.0.0.1");
        opt.put("--host", "localhost");
        opt.put("--name", "Stand-in PC");
        for (int i = 0; i < args.length; i += 2) {
            if (!List.of("--root", "--port", "--ip", "--host", "--name", "--service").contains(args[i]) || i + 1 >= args.length) {
                System.err.println("usage: StandInTarget --root DIR --port N [--ip 127.0.0.1] [--host localhost]"
                        + " [--name NAME] [--service SERVICE]");
                System.exit(2);
            }
            opt.put(args[i], args[i + 1]);
        }
        if (!opt.containsKey("--root")) {
            System.err.println("--root DIR is required");
            System.exit(2);
        }
        String service = opt.containsKey("--service") ? opt.get("--service")
                : String.format("%s [%04x]", opt.get("--name"), new SecureRandom().nextInt(0x10000));
        StandInTarget t = start(Paths.get(opt.get("--root")), opt.get("--ip"), Integer.parseInt(opt.get("--port")),
                opt.get("--host"), opt.get("--name"), service);
        Runtime.getRuntime().addShutdownHook(new Thread(t::stop));
        try {
            t.registerBonjour();
            System.out.println("BONJOUR " + SERVICE_TYPE + " \"" + t.serviceName() + "\" on " + t.ip() + ":" + t.port());
        } catch (IOException e) {
            System.out.println("BONJOUR registration failed: " + e);
        }
        System.out.println("LISTENING http://" + t.ip() + ":" + t.port());
        System.out.println("PAIR http://" + t.ip() + ":" + t.port() + "/pair?host=" + t.host() + "&ip=" + t.ip()
                + "&port=" + t.port());
        System.out.println("LICENSE " + t.licenseState + "/" + t.licenseStatus);
        System.out.flush();
        Thread.currentThread().join();
    }
}
