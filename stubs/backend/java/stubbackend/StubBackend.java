// Stand-in for the app's backend server: its HTTP API and its chat WebSocket (/ws), on loopback,
// state in memory, seeded from stub-seed.json. Every answer is computed from that state and the request.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubBackend extends Dispatcher {

    // Error codes of the envelope
    private static final int E_PARAM = 40001, E_LOGIN = 40002, E_TOKEN = 40100, E_FORBIDDEN = 40300,
            E_NOT_FOUND = 40400, E_LIVE_CLOSED = 70001;
    private static final int MANAGER = 0; // token owner for the manager; teachers use their id
    private static final String TIME = "yyyy-MM-dd HH:mm";
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static StubBackend instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final MockWebServer server = new MockWebServer();
    private final int port;

    private Seed seed;
    private Map<String, Integer> tokens;
    private Map<Integer, Teacher> teachers;
    private Map<Integer, Member> members;
    private Map<Integer, Tag> tags;
    private Map<String, Room> rooms;
    private TreeMap<String, Integer> views; // yyyy-MM-dd -> number of views
    private Map<String, Part> files;
    private List<Client> clients;
    private boolean liveOpen;
    private int seq;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : hostPort();
        StubBackend backend = new StubBackend(port);
        System.out.println("Stub backend on " + backend.url());
        new CountDownLatch(1).await();
    }

    public static synchronized StubBackend ensureStarted() {
        if (instance == null) {
            try {
                instance = new StubBackend(hostPort());
            } catch (IOException e) {
                throw new IllegalStateException("stub backend did not start", e);
            }
        }
        return instance;
    }

    private static int hostPort() {
        return HttpUrl.get(System.getProperty("host.url", "http://127.0.0.1:8380/")).port();
    }

    private StubBackend(int port) throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        reset();
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        this.port = server.getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Reseeds all state from the seed file, drops tokens, files and chat connections. */
    public synchronized void reset() {
        if (clients != null) {
            for (Client c : clients) c.ws.close(1001, "reset");
        }
        seed = loadSeed();
        tokens = new HashMap<>();
        teachers = new TreeMap<>();
        Teacher t = gson.fromJson(seed.teacher, Teacher.class);
        t.user_name = "ZB-" + t.id;
        t.pass = seed.teacher.get("pass").getAsString();
        teachers.put(t.id, t);
        members = new TreeMap<>();
        for (Member m : seed.members) members.put(m.id, m);
        tags = new TreeMap<>();
        for (Tag g : seed.tags) tags.put(g.id, g);
        rooms = new LinkedHashMap<>();
        views = new TreeMap<>();
        for (Seed.View v : seed.views) views.merge(v.day, v.nums, Integer::sum);
        files = new HashMap<>();
        clients = new ArrayList<>();
        liveOpen = seed.live_open;
        seq = 0;
    }

    /** The seed's flag whether the organisation's live rooms are open; HTTP cannot change it. */
    public synchronized void setLiveRoomsOpen(boolean open) {
        liveOpen = open;
    }

    private Seed loadSeed() {
        try {
            InputStream in = StubBackend.class.getClassLoader().getResourceAsStream("stub-seed.json");
            if (in == null) in = Files.newInputStream(new File("stubs/backend/resources/stub-seed.json").toPath());
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return gson.fromJson(r, Seed.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub-seed.json not readable", e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String method = request.getMethod();
        if ("GET".equals(method) && "ws".equals(path)) {
            return new MockResponse().withWebSocketUpgrade(new Client());
        }
        Map<String, Part> params = params(request, url);
        try {
            return route(method, path, params);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    private MockResponse route(String method, String path, Map<String, Part> p) {
        String[] seg = path.split("/");
        boolean get = "GET".equals(method);
        switch (method + " " + path) {
            case "POST login":
                return login(p);
            case "GET system/init/links": {
                JsonObject links = new JsonObject();
                links.addProperty("agreement", url() + "pages/agreement");
                links.addProperty("privacy", url() + "pages/privacy");
                links.addProperty("license_url", seed.license_url);
                links.addProperty("license_key", seed.license_key);
                return ok(links);
            }
            case "GET pages/agreement":
                return htmlPage("使用协议", "使用" + seed.shop.title + "的服务即表示您同意本协议。");
            case "GET pages/privacy":
                return htmlPage("隐私政策", seed.shop.title + "仅在提供服务所需的范围内使用您的信息。");
            case "POST upload":
                return upload(p);
            case "GET shop":
                account(p, false, false);
                return ok(seed.shop);
            case "POST shop":
                return shopEdit(p);
            case "GET log/views":
                return logViews(p);
            case "POST safe/pass":
                return passEdit(p);
            case "GET teachers":
                account(p, true, false);
                return ok(page(new ArrayList<>(teachers.values()), p, false));
            case "POST teacher":
                return teacherAdd(p);
            case "POST teacher/pass/reset":
                account(p, true, false);
                teacher(intParam(p, "id")).pass = seed.default_teacher_pass;
                return ok(null);
            case "GET members":
                return memberList(p);
            case "POST member":
                account(p, false, false);
                return memberSave(null, p);
            case "GET tags":
                account(p, false, false);
                return ok(new ArrayList<>(tags.values()));
            case "POST tags":
                return tagAdd(p);
            case "POST room/create/pre": {
                int teacherId = account(p, false, true);
                if (!liveOpen) throw new Fail(E_LIVE_CLOSED, "该功能暂未开放");
                // The teacher's booked or live room comes back to be resumed; otherwise a new draft.
                Room open = null;
                for (Room r : rooms.values()) if (r.teacherId == teacherId && (r.status == 0 || r.status == 1)) open = r;
                JsonObject data = new JsonObject();
                data.addProperty("code", open != null ? open.code : newRoom(teacherId).code);
                return ok(data);
            }
            case "POST room":
                return roomCreate(p);
            case "POST room/push/stop": {
                Room room = room(account(p, false, true), param(p, "code", true));
                if (room.status != 0 && room.status != 1) throw new Fail(E_PARAM, "直播未开始");
                room.status = 3;
                room.end_time = now();
                return ok(null);
            }
            case "GET account/rooms": {
                int teacherId = account(p, false, true);
                List<Room> list = new ArrayList<>();
                for (Room r : rooms.values()) if (r.teacherId == teacherId && r.status >= 0) list.add(r);
                Collections.reverse(list);
                return ok(page(list, p, true));
            }
            case "GET account": {
                JsonObject data = new JsonObject();
                data.add("teacher", gson.toJsonTree(teacher(account(p, false, true))));
                data.add("shop", gson.toJsonTree(seed.shop));
                return ok(data);
            }
            case "POST account":
                return teacherSave(teacher(account(p, false, true)), p);
            case "POST im/member": {
                JsonObject im = new JsonObject();
                im.addProperty("url", "ws://127.0.0.1:" + port + "/ws");
                im.addProperty("appid", seed.im_appid);
                JsonObject data = new JsonObject();
                data.addProperty("openid", "t" + account(p, false, true));
                data.add("im", im);
                return ok(data);
            }
        }
        if (seg.length == 2 && "teacher".equals(seg[0])) {
            account(p, true, false);
            Teacher t = teacher(toInt(seg[1], "id"));
            return get ? ok(t) : teacherSave(t, p);
        }
        if (seg.length == 2 && "member".equals(seg[0])) {
            account(p, false, false);
            Member m = members.get(toInt(seg[1], "id"));
            if (m == null) throw new Fail(E_NOT_FOUND, "学员不存在");
            return get ? ok(memberDetail(m)) : memberSave(m, p);
        }
        if (seg.length == 2 && "room".equals(seg[0]) && get) {
            return ok(room(account(p, false, true), seg[1]));
        }
        if (seg.length == 3 && path.startsWith("room/cancel/") && !get) {
            Room room = room(account(p, false, true), seg[2]);
            if (room.status != 0) throw new Fail(E_PARAM, "直播未预约");
            room.clear();
            return ok(null);
        }
        if (seg.length == 2 && "files".equals(seg[0]) && get && files.containsKey(seg[1])) {
            Part f = files.get(seg[1]);
            return new MockResponse().setHeader("Content-Type", f.contentType).setBody(new Buffer().write(f.data));
        }
        return envelope(E_NOT_FOUND, "Not found: " + method + " /" + path, null).setResponseCode(404);
    }

    private MockResponse login(Map<String, Part> p) {
        String name = param(p, "user_name", false), pass = param(p, "user_pass", false);
        if (name == null || name.isEmpty() || pass == null || pass.isEmpty()) {
            throw new Fail(E_PARAM, "请输入账号和密码");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        if (name.equals(seed.manager.user_name) && pass.equals(seed.manager.pass)) {
            tokens.put(token, MANAGER);
            data.addProperty("is_manage", true);
            return ok(data);
        }
        for (Teacher t : teachers.values()) {
            if (name.equals(t.user_name) && pass.equals(t.pass)) {
                tokens.put(token, t.id);
                data.addProperty("is_manage", false);
                data.add("teacher", gson.toJsonTree(t));
                data.add("shop", gson.toJsonTree(seed.shop));
                return ok(data);
            }
        }
        throw new Fail(E_LOGIN, "账号或密码错误");
    }

    private MockResponse htmlPage(String title, String text) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>" + text + "</p></body></html>");
    }

    private MockResponse upload(Map<String, Part> p) {
        Part file = p.get("file");
        try {
            account(p, false, false);
            if (file == null || file.filename == null) throw new Fail(E_PARAM, "缺少文件");
        } catch (Fail f) {
            return json(uploadResult(f.code, f.getMessage(), null));
        }
        String name = "f" + (++seq) + "-" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        if (file.contentType == null) {
            String guessed = URLConnection.guessContentTypeFromName(name);
            file.contentType = guessed != null ? guessed : "application/octet-stream";
        }
        files.put(name, file);
        return json(uploadResult(0, "上传成功", url() + "files/" + name));
    }

    private JsonObject uploadResult(int error, String message, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        o.addProperty("url", url);
        return o;
    }

    private MockResponse shopEdit(Map<String, Part> p) {
        account(p, true, false);
        Shop s = seed.shop;
        s.title = param(p, "title", s.title);
        s.logo = param(p, "logo", s.logo);
        s.province = param(p, "province", s.province);
        s.city = param(p, "city", s.city);
        s.region = param(p, "region", s.region);
        s.address = param(p, "address", s.address);
        return ok(null);
    }

    /** Views per day of the six latest days that have views, oldest first, day as "MM-dd". */
    private MockResponse logViews(Map<String, Part> p) {
        account(p, false, false);
        List<String> days = new ArrayList<>(views.keySet());
        JsonArray list = new JsonArray();
        for (String day : days.subList(Math.max(0, days.size() - 6), days.size())) {
            JsonObject v = new JsonObject();
            v.addProperty("day", day.substring(5));
            v.addProperty("nums", views.get(day));
            list.add(v);
        }
        return ok(list);
    }

    private MockResponse passEdit(Map<String, Part> p) {
        int who = account(p, false, false);
        String oldPass = param(p, "old_pass", true), newPass = param(p, "new_pass", true);
        String current = who == MANAGER ? seed.manager.pass : teacher(who).pass;
        if (!current.equals(oldPass)) throw new Fail(E_LOGIN, "原密码错误");
        if (who == MANAGER) seed.manager.pass = newPass;
        else teacher(who).pass = newPass;
        return ok(null);
    }

    private MockResponse teacherAdd(Map<String, Part> p) {
        account(p, true, false);
        Teacher t = new Teacher();
        t.id = teachers.isEmpty() ? 1 : Collections.max(teachers.keySet()) + 1;
        t.user_name = "ZB-" + t.id;
        t.pass = seed.default_teacher_pass;
        t.name = param(p, "name", true);
        t.mobile = param(p, "mobile", true);
        teacherSave(t, p);
        teachers.put(t.id, t);
        JsonObject data = new JsonObject();
        data.addProperty("id", t.id);
        data.addProperty("user_name", t.user_name);
        return ok(data);
    }

    private MockResponse teacherSave(Teacher t, Map<String, Part> p) {
        t.name = param(p, "name", t.name);
        t.mobile = param(p, "mobile", t.mobile);
        t.image = param(p, "image", t.image);
        if (p.containsKey("gender")) t.gender = intParam(p, "gender");
        return ok(null);
    }

    /** Members having any of the comma separated tag ids in "tags" (all members without it). */
    private MockResponse memberList(Map<String, Part> p) {
        account(p, false, false);
        String filter = param(p, "tags", false);
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) {
            boolean keep = filter == null || filter.isEmpty();
            for (int id : ids(filter)) keep |= m.tag_ids.contains(id);
            if (keep) list.add(m);
        }
        return ok(page(list, p, false));
    }

    private JsonObject memberDetail(Member m) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        JsonArray names = new JsonArray();
        for (int id : m.tag_ids) names.add(tags.get(id).name);
        o.add("tags", names);
        return o;
    }

    /** Adds a member (m null) or updates the given fields of m. */
    private MockResponse memberSave(Member m, Map<String, Part> p) {
        if (m == null) {
            m = new Member();
            m.name = param(p, "name", true);
            m.mobile = param(p, "mobile", true);
            m.image = "";
            m.id = members.isEmpty() ? 1 : Collections.max(members.keySet()) + 1;
        }
        List<Integer> tagIds = p.containsKey("tags") ? tagIds(param(p, "tags", "")) : m.tag_ids;
        m.name = param(p, "name", m.name);
        m.mobile = param(p, "mobile", m.mobile);
        m.vip_time = param(p, "vip_time", m.vip_time);
        m.tag_ids = tagIds;
        members.put(m.id, m);
        return ok(null);
    }

    private MockResponse tagAdd(Map<String, Part> p) {
        account(p, false, false);
        Tag g = new Tag();
        g.name = param(p, "name", true);
        g.id = tags.isEmpty() ? 1 : Collections.max(tags.keySet()) + 1;
        tags.put(g.id, g);
        return ok(String.valueOf(g.id));
    }

    /** A draft room (status -1) with a new code; the next POST room of its teacher fills it in. */
    private Room newRoom(int teacherId) {
        Room room = new Room();
        room.id = rooms.size() + 1;
        room.code = String.valueOf(100000 + room.id);
        room.teacherId = teacherId;
        room.clear();
        rooms.put(room.code, room);
        return room;
    }

    /** Fills this teacher's newest draft (the code from room/create/pre), or a new room. */
    private MockResponse roomCreate(Map<String, Part> p) {
        int teacherId = account(p, false, true);
        if (!liveOpen) throw new Fail(E_LIVE_CLOSED, "该功能暂未开放");
        int type = intParam(p, "type");
        if (type != 1 && type != 2) throw new Fail(E_PARAM, "参数错误: type");
        String title = param(p, "title", true);
        String start = param(p, "start_time", false);
        Date startDate = null;
        if (start != null && !start.isEmpty()) {
            try {
                startDate = new SimpleDateFormat(TIME).parse(start);
            } catch (ParseException e) {
                throw new Fail(E_PARAM, "参数错误: start_time");
            }
        }
        List<Integer> memberIds = type == 2 ? ids(param(p, "members", true)) : new ArrayList<>();
        for (int id : memberIds) if (!members.containsKey(id)) throw new Fail(E_NOT_FOUND, "学员不存在: " + id);
        Room room = null;
        for (Room r : rooms.values()) if (r.teacherId == teacherId && r.status == -1) room = r;
        if (room == null) room = newRoom(teacherId);
        room.type = type;
        room.title = title;
        room.image = param(p, "image", "");
        room.description = param(p, "description", "");
        room.content = param(p, "content", "");
        room.members = memberIds;
        boolean booked = startDate != null && startDate.after(new Date());
        room.status = booked ? 0 : 1;
        room.start_time = startDate != null ? start : now();
        return ok(room.code);
    }

    /** A room of this teacher by code. */
    private Room room(int teacherId, String code) {
        Room room = rooms.get(code);
        if (room == null || room.teacherId != teacherId) throw new Fail(E_NOT_FOUND, "直播间不存在");
        return room;
    }

    private Teacher teacher(int id) {
        Teacher t = teachers.get(id);
        if (t == null) throw new Fail(E_NOT_FOUND, "老师不存在");
        return t;
    }

    /** The token's owner (MANAGER or a teacher id), checked against the role the endpoint needs. */
    private int account(Map<String, Part> p, boolean manager, boolean teacher) {
        String token = param(p, "token", false);
        Integer who = token == null ? null : tokens.get(token);
        if (who == null) throw new Fail(E_TOKEN, "登录已失效，请重新登录");
        if (manager && who != MANAGER) throw new Fail(E_FORBIDDEN, "需要机构管理员账号");
        if (teacher && who == MANAGER) throw new Fail(E_FORBIDDEN, "需要老师账号");
        return who;
    }

    /** One page of items (ordered as the list), after the item whose id is next_id. */
    private <T extends Item> JsonObject page(List<T> all, Map<String, Part> p, boolean descending) {
        int size = p.containsKey("page_size") ? intParam(p, "page_size") : 20;
        if (size <= 0) size = 20;
        String next = param(p, "next_id", false);
        int after = next == null || next.isEmpty() ? 0 : toInt(next, "next_id");
        List<T> rest = new ArrayList<>();
        for (T item : all) {
            if (after == 0 || (descending ? item.id < after : item.id > after)) rest.add(item);
        }
        List<T> list = rest.subList(0, Math.min(size, rest.size()));
        JsonObject o = new JsonObject();
        o.add("list", gson.toJsonTree(list));
        o.addProperty("next_id", list.isEmpty() ? 0 : list.get(list.size() - 1).id);
        o.addProperty("is_over", rest.size() <= size);
        o.addProperty("total", all.size());
        return o;
    }

    // ---------------------------------------------------------------- request parameters

    /** Query parameters, then form fields or multipart parts of the body. */
    private Map<String, Part> params(RecordedRequest request, HttpUrl url) {
        Map<String, Part> p = new HashMap<>();
        for (String name : url.queryParameterNames()) p.put(name, new Part(url.queryParameter(name)));
        String type = request.getHeader("Content-Type");
        byte[] body = request.getBody().readByteArray();
        if (type == null || body.length == 0) return p;
        try {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq <= 0) continue;
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            new Part(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
                }
            } else if (type.startsWith("multipart/")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                String raw = new String(body, StandardCharsets.ISO_8859_1);
                for (String chunk : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
                    int headEnd = chunk.indexOf("\r\n\r\n");
                    if (headEnd < 0) continue;
                    Part part = new Part(null);
                    String name = null;
                    for (String h : chunk.substring(0, headEnd).trim().split("\r\n")) {
                        String lower = h.toLowerCase();
                        if (lower.startsWith("content-disposition:")) {
                            name = attr(h, "name");
                            part.filename = attr(h, "filename");
                        } else if (lower.startsWith("content-type:")) {
                            part.contentType = h.substring(13).trim();
                        }
                    }
                    String content = chunk.substring(headEnd + 4);
                    if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                    part.data = content.getBytes(StandardCharsets.ISO_8859_1);
                    part.value = new String(part.data, StandardCharsets.UTF_8);
                    if (name != null) p.put(name, part);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static String param(Map<String, Part> p, String name, boolean required) {
        Part part = p.get(name);
        if (required && (part == null || part.value == null || part.value.isEmpty())) {
            throw new Fail(E_PARAM, "缺少参数: " + name);
        }
        return part == null ? null : part.value;
    }

    private static String param(Map<String, Part> p, String name, String fallback) {
        Part part = p.get(name);
        return part == null ? fallback : part.value;
    }

    private static int intParam(Map<String, Part> p, String name) {
        return toInt(param(p, name, true), name);
    }

    private static int toInt(String s, String name) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(E_PARAM, "参数错误: " + name);
        }
    }

    /** Comma separated tag ids, each a known tag. */
    private List<Integer> tagIds(String csv) {
        List<Integer> ids = ids(csv);
        for (int id : ids) if (!tags.containsKey(id)) throw new Fail(E_NOT_FOUND, "分组不存在: " + id);
        return ids;
    }

    private List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        if (csv == null) return ids;
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) ids.add(toInt(s, "id"));
        return ids;
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    // ---------------------------------------------------------------- answers

    private MockResponse ok(Object data) {
        return envelope(0, "success", data);
    }

    private MockResponse envelope(int error, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        o.add("data", gson.toJsonTree(data));
        return json(o);
    }

    private MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(o));
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- chat socket

    /** One chat connection: login joins the room's group, send_to_group relays within it. */
    private class Client extends WebSocketListener {
        WebSocket ws;
        String group, name, tags;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (StubBackend.this) {
                ws = webSocket;
                clients.add(this);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (StubBackend.this) {
                JsonObject in, msg;
                try {
                    in = gson.fromJson(text, JsonObject.class);
                    msg = in.getAsJsonObject("msg");
                } catch (RuntimeException e) {
                    error("消息格式错误");
                    return;
                }
                if (msg == null || !in.has("appid") || !seed.im_appid.equals(in.get("appid").getAsString())) {
                    error("appid 错误");
                    return;
                }
                String type = msg.has("type") ? msg.get("type").getAsString() : "";
                if ("ping".equals(type)) {
                    ws.send("{\"type\":\"ping\"}");
                } else if ("login".equals(type)) {
                    login(msg.has("openid") ? msg.get("openid").getAsString() : "",
                            msg.has("group") ? msg.get("group").getAsString() : "");
                } else if ("send_to_group".equals(type)) {
                    if (group == null) {
                        error("未登录");
                        return;
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("content", msg.has("content") ? msg.get("content").getAsString() : "");
                    String out = gson.toJson(message("send_to_group", data));
                    for (Client c : clients) if (c != this && group.equals(c.group)) c.ws.send(out);
                } else {
                    error("未知消息类型: " + type);
                }
            }
        }

        private void login(String openid, String code) {
            Room room = rooms.get(code);
            if (room == null || room.status < 0) {
                error("直播间不存在");
                return;
            }
            Teacher t = openid.startsWith("t") ? teachers.get(toIntOr(openid)) : null;
            Member m = openid.startsWith("m") ? members.get(toIntOr(openid)) : null;
            if (t == null && m == null) {
                error("用户不存在");
                return;
            }
            group = code;
            name = t != null ? t.name : m.name;
            tags = t != null ? "teacher" : "users";
            if (m != null) views.merge(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 1, Integer::sum);
            String out = gson.toJson(message("login", null));
            for (Client c : clients) if (group.equals(c.group)) c.ws.send(out);
        }

        private int toIntOr(String openid) {
            try {
                return Integer.parseInt(openid.substring(1));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        private JsonObject message(String type, JsonObject data) {
            JsonObject info = new JsonObject();
            info.addProperty("name", name);
            JsonObject from = new JsonObject();
            from.addProperty("tags", tags);
            from.add("info", info);
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.add("from", from);
            if (data != null) o.add("data", data);
            return o;
        }

        private void error(String content) {
            JsonObject data = new JsonObject();
            data.addProperty("content", content);
            JsonObject o = new JsonObject();
            o.addProperty("type", "error");
            o.add("data", data);
            ws.send(gson.toJson(o));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            leave();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            leave();
        }

        private void leave() {
            synchronized (StubBackend.this) {
                clients.remove(this);
            }
        }
    }

    // ---------------------------------------------------------------- state records (JSON names = the app's bean fields)

    private static class Item {
        int id;
    }

    private static class Teacher extends Item {
        String name, mobile, image, user_name;
        int gender;
        transient String pass;
    }

    private static class Member extends Item {
        String name, mobile, image, vip_time;
        List<Integer> tag_ids = new ArrayList<>();
    }

    private static class Tag extends Item {
        String name;
    }

    private static class Shop {
        String title, logo, province, city, region, address;
    }

    /** status: -1 draft (code handed out), 0 booked, 1 live, 3 ended. */
    private static class Room extends Item {
        String code, image, title, description, content, start_time, end_time, push_url;
        int status, type;
        List<Integer> members;
        transient int teacherId;

        void clear() {
            status = -1;
            type = 0;
            image = title = description = content = start_time = end_time = null;
            members = new ArrayList<>();
            push_url = "rtmp://127.0.0.1/live/" + code;
        }
    }

    private static class Part {
        String value, filename, contentType;
        byte[] data;

        Part(String value) {
            this.value = value;
        }
    }

    private static class Seed {
        Shop shop;
        Account manager;
        JsonObject teacher; // a teacher record plus its "pass"
        String default_teacher_pass, license_url, license_key, im_appid;
        boolean live_open;
        List<Tag> tags;
        List<Member> members;
        List<View> views;

        static class Account {
            String user_name, pass;
        }

        static class View {
            String day;
            int nums;
        }
    }
}
