// Stands in for the app's back end, which can't be had here: the state the replacement server
// keeps in memory (uploads go to files under its data dir) and the helpers its commands share.
// Records are maps in the shape the app reads (p1..pN); keys starting with "_" are the server's
// own and never sent.
package localserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
	static final String FULL = "yyyy-MM-dd HH:mm:ss";
	// Profile keys of the 305 field codes 1-19 (sjw_xiugai.labelToCode).
	static final String[] FIELDS = { "p9", "p11", "p18", "p8", "p10", "p12", "p21", "p13", "p16", "p14", "p15", "p24",
			"p7", "p6", "p27", "p19", "p20", "p17", "p28" };

	final File files;
	final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	final Map<String, String> devices = new HashMap<>();
	final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	final Map<String, Set<String>> members = new HashMap<>();
	// UDP: each user's last heartbeat address, and the pushes not yet acknowledged ("id uid" -> datagram)
	final Map<String, InetSocketAddress> endpoints = new HashMap<>();
	final Map<String, String> pending = new LinkedHashMap<>();
	private int seq = 1000;
	private int nextUid = 100001;

	Store(File dataDir) {
		files = new File(dataDir, "files");
		files.mkdirs();
	}

	List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	// The lowest free number from 100001 up (taken once newUser adds it).
	String freeUid() {
		while (users.containsKey(String.valueOf(nextUid)))
			nextUid++;
		return String.valueOf(nextUid);
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	static String arg(List<String> p, int i) {
		return p != null && i < p.size() && p.get(i) != null ? p.get(i) : "";
	}

	// "", "0" and "不限" (no limit) mean "any" in the app's filters.
	static boolean any(String v) {
		return v == null || v.isEmpty() || v.equals("0") || v.equals("不限");
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// Great-circle distance in metres, NaN when a coordinate is missing.
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : table(table))
			if (value != null && value.equals(r.get(key)))
				return r;
		return null;
	}

	static <T> List<T> page(List<T> rows, int size, int page) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/*
	 * Users: a profile has p1..p30, "0" when unset (p1-p3 photo slots, p4/p5 school name/code,
	 * p9 nickname, p11 gender, p17 password, p23 the user's number, p26 gallery "a.jpg|b.jpg|").
	 */
	Map<String, String> newUser(String uid) {
		Map<String, String> u = new LinkedHashMap<>();
		for (int i = 1; i <= 30; i++)
			u.put("p" + i, "0");
		u.put("p9", uid);
		u.put("p23", uid);
		u.put("p26", "|");
		users.put(uid, u);
		return u;
	}

	// A user as viewer sees it: tag goes to p22 (the group the row is listed under), the nickname
	// to p25 (the contact lists' sort key) and another's password is hidden.
	Map<String, String> userRow(String uid, String viewer, String tag) {
		Map<String, String> r = new LinkedHashMap<>(users.get(uid));
		if (!uid.equals(viewer))
			r.putAll(row("p17", "0", "p25", r.get("p9")));
		r.put("p22", tag);
		return r;
	}

	// A user number, or the user whose phone (p21) it is.
	String resolveUser(String idOrPhone) {
		if (users.containsKey(idOrPhone))
			return idOrPhone;
		for (Map<String, String> u : users.values())
			if (!any(idOrPhone) && idOrPhone.equals(u.get("p21")))
				return u.get("p23");
		return null;
	}

	/*
	 * Groups (classes, companies, circles, friend lists: p6 is the kind, "2" class, "4"/"5"
	 * friends) with their member sets.
	 */
	Set<String> members(String groupId) {
		return members.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
	}

	Map<String, String> group(String id) {
		return find("groups", "p2", id);
	}

	List<Map<String, String>> groupsOf(String uid) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> g : table("groups"))
			if (members(g.get("p2")).contains(uid))
				out.add(g);
		return out;
	}

	// Whether a and b share a group, of the given kinds ("[45]" = friends) or of any kind (null).
	boolean related(String a, String b, String kinds) {
		for (Map<String, String> g : groupsOf(a))
			if (members(g.get("p2")).contains(b) && (kinds == null || g.get("p6").matches(kinds)))
				return true;
		return false;
	}

	/*
	 * Files: uploads stored by the name the app gives them and served back by that name.
	 */
	File file(String name) {
		if (name == null || name.isEmpty() || name.startsWith(".") || name.contains("/") || name.contains("\\"))
			return null;
		return new File(files, name);
	}

	String save(String name, byte[] data, int off, int len) {
		File f = file(name);
		if (f == null)
			f = file(name = "f" + nextId());
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data, off, Math.max(0, Math.min(len, data.length - off)));
		} catch (IOException e) {
			return null;
		}
		return name;
	}

	/*
	 * UDP pushes (<r><t>322</t>...</r>, at most 1024 bytes), resent until the recipient acks id.
	 */
	void push(String uid, String id, Map<String, String> msg) {
		Map<String, String> m = new LinkedHashMap<>(msg);
		String text = AppServer.fields(new StringBuilder("<r>"), m).append("</r>").toString();
		while (text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 1024 && m.getOrDefault("p4", "").length() > 0) {
			m.put("p4", m.get("p4").substring(0, m.get("p4").length() * 9 / 10));
			text = AppServer.fields(new StringBuilder("<r>"), m).append("</r>").toString();
		}
		pending.put(id + " " + uid, text);
	}

	void notice(String uid, String text) {
		String id = nextId();
		push(uid, id, row("t", "5840", "p1", id, "p2", text));
	}

	void ack(String id, InetSocketAddress from) {
		pending.keySet().removeIf(k -> k.startsWith(id + " ") && from.equals(endpoints.get(k.substring(k.indexOf(' ') + 1))));
	}
}
