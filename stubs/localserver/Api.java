// Stands in for the app's back end, which can't be had here: the command dispatch (the "c" code
// of each request) and the commands for accounts, profiles, schools, groups and friends, and
// chat. Parameter order and reply keys follow the app's senders (src/main/java/app/album).
package localserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes each command code in handle to a method that reads and changes state inherited from Store
 * through Content: the tables, the user map, the membership sets and the device map. Each method
 * returns a map or a list of maps, which AppServer turns into the XML reply. A code with no case
 * of its own is still acknowledged, because record stores it along with any attachment saved under
 * an "r" name. A new account gets a fresh number when the one it asks for is malformed or already
 * taken, and it starts with two groups of its own. Group membership decides most answers:
 * contacts, friends, profile tags, who may change a group and who receives a chat all come from
 * the member sets, while a group's owner and its p11 admin list grant the right to remove members.
 * Chats and group notices are pushed to each recipient separately, and the sender is never one of
 * them.
 */
final class Api extends Content {
	Api(File dataDir) {
		super(dataDir);
	}

	// u: the sender's number, c: the command, h: header list, p: params, att: attached bytes.
	// Returns a map or a list of maps.
	Object handle(String u, String c, List<String> h, List<String> p, byte[] att) {
		switch (c) {
		case "337": return row("ip", "127.0.0.1");
		case "300": return register(p);
		case "327": return freeNumbers(p);
		case "302": return login(p);
		case "563": return userData(u, arg(p, 0), arg(p, 1));
		case "586": return users.containsKey(arg(p, 0)) ? List.of(userRow(arg(p, 0), u, "0")) : classes(arg(p, 0));
		case "305": return setField(u, num(arg(p, 0), 0), arg(p, 1), arg(p, 2));
		case "317": return profilePhoto(u, p, att);
		case "329": return locate(u, p);
		case "545": return schools(arg(p, 0), arg(p, 1), arg(p, 2));
		case "587": return setSchool(u, p);
		case "544": return friends(u);
		case "578": return groupRows(u, "2");
		case "569": return arg(p, 0).equals("3") ? searchGroups(u, arg(p, 1), arg(p, 2)) : groupRows(u, null);
		case "570": return createGroup(u, arg(p, 0), arg(p, 1), arg(p, 2), arg(p, 3));
		case "571": return deleteGroup(u, arg(p, 0));
		case "572": return invite(u, p);
		case "573": return removeMember(u, arg(p, 1), arg(p, 2));
		case "574": return groupNotice(u, arg(p, 0), arg(p, 1), arg(p, 2));
		case "577": return setGroup(u, arg(p, 0), "p11", arg(p, 1), "p10", String.valueOf(arg(p, 1).isEmpty() ? 0 : arg(p, 1).split("-").length));
		case "582": return newFriends(u);
		case "322": return chat(u, p, att);
		case "306": return albums(u, arg(p, 0));
		case "307": return addAlbum(u, arg(p, 0), arg(p, 1));
		case "308": case "576": return changeAlbum(u, arg(p, 0), null, null);
		case "311": return changeAlbum(u, arg(p, 0), "p3", arg(p, 1));
		case "543": return changeAlbum(u, arg(p, 0), "p6", arg(p, 1));
		case "309": return photos(u, arg(p, 0));
		case "310": return removePhoto(u, arg(p, 0), arg(p, 1));
		case "318": return upload(u, arg(p, 0), arg(p, 1), att);
		case "304": return post(u, h, p, att);
		case "575": return updates(u, arg(p, 0));
		case "312": return row("p1", table("posts").removeIf(r -> r.get("p13").equals(arg(p, 0)) && r.get("p12").equals(u)) ? "1" : "0");
		case "589": return searchSchool(u, p);
		case "330": return searchNear(u, p);
		case "568": return searchArea(u, p);
		case "565": return venues(p);
		case "566": return board(p);
		case "567": return addTopic(u, p);
		case "585": return shows(arg(p, 0));
		case "588": return show(u, arg(p, 0), arg(p, 1), arg(p, 2));
		case "546": return table("notices");
		case "580": return table("catalog");
		default: return record(u, c, p, att);
		}
	}

	// Any other command (548 favourites, 583 image-chat follow-up, ...) is kept as a record.
	Map<String, String> record(String u, String c, List<String> p, byte[] att) {
		String id = nextId();
		table("records").add(row("p1", id, "p2", u, "p3", c, "p4", String.join("|", p), "p5", att.length > 0 ? save("r" + id, att, 0, att.length) : "0"));
		return row("p1", "1", "p2", id);
	}

	/*
	 * Accounts.
	 */
	// 300: [device id, model, "", password, gender, age, chosen number (327), school code, channel]
	Map<String, String> register(List<String> p) {
		String uid = arg(p, 6);
		if (!uid.matches("[1-9][0-9]{4,8}") || users.containsKey(uid))
			uid = freeUid();
		Map<String, String> user = newUser(uid);
		// every account has its own contact list (kind "1") and close relationships (kind "5")
		newGroup(uid, "通信录", "0", "1");
		newGroup(uid, "亲密关系", "0", "5");
		user.putAll(row("p17", arg(p, 3), "p11", arg(p, 4), "p18", arg(p, 5)));
		Map<String, String> school = find("schools", "p6", arg(p, 7));
		if (school != null)
			user.putAll(row("p4", school.get("p3"), "p5", school.get("p6")));
		devices.put(arg(p, 0), uid);
		return row("p1", "20", "p2", uid);
	}

	// 327: five free numbers after the ones shown now.
	Map<String, String> freeNumbers(List<String> p) {
		long n = num(freeUid(), 0);
		for (String s : p)
			if (s != null && s.matches("[0-9]{5,8}"))
				n = Math.max(n, Long.parseLong(s) + 1);
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 1; i <= 5; n++)
			if (!users.containsKey(String.valueOf(n)))
				r.put("p" + i++, String.valueOf(n));
		return r;
	}

	// 302: ["1", number, password, mac, "0"] or ["3", device id, "", mac, "0"]
	Map<String, String> login(List<String> p) {
		String type = arg(p, 0), uid = type.equals("3") ? devices.get(arg(p, 1)) : type.equals("1") ? arg(p, 1) : null;
		Map<String, String> user = uid == null ? null : users.get(uid);
		if (user == null || type.equals("1") && !user.get("p17").equals(arg(p, 2)))
			return row("p1", "0", "p2", "0");
		user.put("_mac", arg(p, 3));
		return row("p1", "1", "p2", "20", "m", uid, "h1", "127.0.0.1");
	}

	// 563: "4" one profile (a map); "3" own row (p22 "me") and contacts; "2" contacts only.
	Object userData(String u, String type, String other) {
		if (type.equals("4")) {
			if (!users.containsKey(other))
				return row();
			String tag = "0";
			for (Map<String, String> g : groupsOf(u))
				if (members(g.get("p2")).contains(other))
					tag = g.get("p2");
			return userRow(other, u, tag);
		}
		List<Map<String, String>> rows = new ArrayList<>();
		if (type.equals("3") && users.containsKey(u))
			rows.add(userRow(u, u, "me"));
		for (Map<String, String> g : groupsOf(u))
			for (String m : members(g.get("p2")))
				if (!m.equals(u) && users.containsKey(m))
					rows.add(userRow(m, u, g.get("p2")));
		return rows;
	}

	// 305: [field code 1-19, value, visibility]
	Map<String, String> setField(String u, int code, String value, String visibility) {
		Map<String, String> user = users.get(u);
		if (user == null || code < 1 || code > FIELDS.length)
			return row("p1", "0");
		user.put(FIELDS[code - 1], value);
		user.put("_v" + FIELDS[code - 1], visibility);
		return row("p1", "1");
	}

	// 317: [photo slot "1"-"3" (or "0"), visibility, file name] + the JPEG
	Map<String, String> profilePhoto(String u, List<String> p, byte[] att) {
		Map<String, String> user = users.get(u);
		if (user == null || att.length == 0)
			return row("p1", "0");
		String name = save(arg(p, 2), att, 0, att.length);
		if (arg(p, 0).matches("[123]"))
			user.putAll(row("p" + arg(p, 0), name, "_vp" + arg(p, 0), arg(p, 1)));
		return row("p1", "1", "p2", name);
	}

	// 329: [latitude, longitude, province, city, district, place]
	Map<String, String> locate(String u, List<String> p) {
		Map<String, String> user = users.get(u);
		if (user == null)
			return row("p1", "0");
		user.putAll(row("_lat", arg(p, 0), "_lng", arg(p, 1), "_prov", arg(p, 2).trim(), "_city", arg(p, 3).trim(), "_place",
				String.join(" ", p.subList(Math.min(2, p.size()), p.size())), "_seen", now(FULL), "_at", String.valueOf(System.currentTimeMillis())));
		return row("p1", "1");
	}

	/*
	 * Schools: p1 province, p2 city, p3 name, p4 level ("1" university), p5 district, p6 code.
	 */
	List<Map<String, String>> schools(String province, String city, String district) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> s : table("schools"))
			if ((any(province) || province.equals(s.get("p1"))) && (any(city) || city.equals(s.get("p2")))
					&& (any(district) || district.equals(s.get("p5"))))
				out.add(s);
		return out;
	}

	// 587: [province, city, district, school name, level, code or "0"]; a new school gets a code.
	Map<String, String> setSchool(String u, List<String> p) {
		Map<String, String> s = any(arg(p, 5)) ? null : find("schools", "p6", arg(p, 5));
		for (Map<String, String> r : table("schools"))
			if (s == null && arg(p, 3).equals(r.get("p3")) && arg(p, 0).equals(r.get("p1")) && arg(p, 1).equals(r.get("p2")))
				s = r;
		if (s == null)
			table("schools").add(s = row("p1", arg(p, 0), "p2", arg(p, 1), "p3", arg(p, 3), "p4", arg(p, 4), "p5", arg(p, 2), "p6",
					any(arg(p, 5)) ? nextId() : arg(p, 5)));
		if (users.containsKey(u))
			users.get(u).putAll(row("p4", s.get("p3"), "p5", s.get("p6")));
		return row("p1", "1", "p2", s.get("p6"));
	}

	// 586 with a school code: its classes (groups of kind "2" whose detail is "code-faculty-year").
	List<Map<String, String>> classes(String school) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> g : table("groups")) {
			String[] d = g.get("p4").split("-");
			if (g.get("p6").equals("2") && d.length >= 3 && d[0].equals(school))
				out.add(row("p1", d[1], "p2", school, "p3", d[2], "p4", g.get("p1"), "p5", g.get("p2"), "p6",
						String.valueOf(members(g.get("p2")).size())));
		}
		return out;
	}

	/*
	 * Groups: p1 name, p2 id, p3 owner, p4 detail, p5 the member asking, p6 kind, p7-p9 notice
	 * text/date/title, p10/p11 admin count/admins ("a-b").
	 */
	List<Map<String, String>> groupRows(String u, String kind) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> g : groupsOf(u))
			if (kind == null || kind.equals(g.get("p6"))) {
				Map<String, String> r = new LinkedHashMap<>(g);
				r.put("p5", u);
				out.add(r);
			}
		return out;
	}

	// 569 "3": [key, kind "1" classes (key = detail), "2" companies (by name), "3" circles (key = detail)]
	List<Map<String, String>> searchGroups(String u, String key, String kind) {
		String k = kind.equals("1") ? "2" : kind.equals("2") ? "3" : kind.equals("3") ? "8" : null;
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> g : table("groups"))
			if ((k == null || k.equals(g.get("p6"))) && (key.equals(g.get("p4")) || g.get("p1").contains(key))) {
				Map<String, String> r = new LinkedHashMap<>(g);
				r.put("p5", u);
				out.add(r);
			}
		return out;
	}

	// 570: [name, detail, kind, mode]; mode "1" joins the group of that name, detail and kind if
	// it exists (reply p1 "1"), otherwise a new group's id comes back in p1.
	Map<String, String> createGroup(String u, String name, String detail, String kind, String mode) {
		if (!users.containsKey(u))
			return row("p1", "0");
		for (Map<String, String> g : table("groups"))
			if (mode.equals("1") && g.get("p1").equals(name) && g.get("p4").equals(detail) && g.get("p6").equals(kind)) {
				members(g.get("p2")).add(u);
				return row("p1", "1");
			}
		return row("p1", newGroup(u, name, detail, kind).get("p2"));
	}

	Map<String, String> newGroup(String u, String name, String detail, String kind) {
		Map<String, String> g = row("p1", name, "p2", nextId(), "p3", u, "p4", detail, "p5", u, "p6", kind, "p7", "0", "p8", "0",
				"p9", "0", "p10", "0", "p11", "0");
		table("groups").add(g);
		members(g.get("p2")).add(u);
		return g;
	}

	// 571: [group]; the owner deletes it, anyone else leaves it.
	Map<String, String> deleteGroup(String u, String id) {
		Map<String, String> g = group(id);
		if (g == null)
			return row("p1", "0");
		if (g.get("p3").equals(u)) {
			table("groups").remove(g);
			members.remove(id);
		} else
			members(id).remove(u);
		return row("p1", "1");
	}

	// 572: [mode, member (number or phone), type, group id or name, "1" invite / "2" join, _, message].
	// The member goes into the group (a missing group is the sender's friend list) and is told by
	// a 5840 notice (a join tells the owner); p2 is the invitation's id.
	Map<String, String> invite(String u, List<String> p) {
		Map<String, String> g = group(arg(p, 3));
		for (Map<String, String> r : groupsOf(u))
			if (g == null && r.get("p1").equals(arg(p, 3)))
				g = r;
		if (g == null && arg(p, 4).equals("2")) // only a join looks for another's group by name
			g = find("groups", "p1", arg(p, 3));
		if (g == null) {
			for (Map<String, String> r : table("groups"))
				if (g == null && r.get("p3").equals(u) && r.get("p6").equals("4"))
					g = r;
			if (g == null)
				g = newGroup(u, "好友", "0", "4");
		}
		String m = resolveUser(arg(p, 1)), id = nextId();
		table("invites").add(row("p1", id, "p2", u, "p3", arg(p, 1), "p4", g.get("p2"), "p5", arg(p, 6), "_new", "1"));
		if (m != null) {
			members(g.get("p2")).add(m);
			notice(arg(p, 4).equals("2") ? g.get("p3") : m, arg(p, 6));
		}
		return row("p1", "1", "p2", id);
	}

	// 573: ["1", member, group]; the owner or an admin removes a member (not the owner), a member leaves.
	Map<String, String> removeMember(String u, String member, String id) {
		Map<String, String> g = group(id);
		if (g == null || !u.equals(member) && (member.equals(g.get("p3")) || !g.get("p3").equals(u) && !("-" + g.get("p11") + "-").contains("-" + u + "-")))
			return row("p1", "0");
		members(id).remove(member);
		return row("p1", "1");
	}

	// 574: [group, title, text]: the group's notice, pushed to its other members.
	Map<String, String> groupNotice(String u, String id, String title, String text) {
		Map<String, String> r = setGroup(u, id, "p9", title, "p7", text);
		if (r.get("p1").equals("1")) {
			group(id).put("p8", now("MM-dd"));
			for (String m : members(id))
				if (!m.equals(u))
					notice(m, title + ":" + text);
		}
		return r;
	}

	Map<String, String> setGroup(String u, String id, String k1, String v1, String k2, String v2) {
		Map<String, String> g = group(id);
		if (g == null || !members(id).contains(u))
			return row("p1", "0");
		g.putAll(row(k1, v1, k2, v2));
		return row("p1", "1");
	}

	// 544: friends are the members of one's friend lists (kind "4"/"5") and their owners.
	List<Map<String, String>> friends(String u) {
		List<Map<String, String>> out = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		for (Map<String, String> g : groupsOf(u))
			if (g.get("p6").matches("[45]"))
				for (String m : g.get("p3").equals(u) ? members(g.get("p2")) : Set.of(g.get("p3")))
					if (!m.equals(u) && users.containsKey(m) && seen.add(m))
						out.add(userRow(m, u, g.get("p2")));
		return out;
	}

	// 582: who invited u since the last call.
	List<Map<String, String>> newFriends(String u) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> i : table("invites"))
			if (i.get("_new").equals("1") && u.equals(resolveUser(i.get("p3"))) && users.containsKey(i.get("p2"))) {
				i.put("_new", "0");
				out.add(userRow(i.get("p2"), u, i.get("p4")));
			}
		return out;
	}

	/*
	 * Chat (322): [p1 to, p2 chat type ("1" one to one), p3 "1" text / "3" voice, p4 text, p5
	 * from, ... p12 group, ...] + the voice bytes. Pushed to p1 (a user, or a group's members)
	 * and, for group chats, to the members of group p12, with p8 the message id and p9 the
	 * voice file; reply h1 "20", h2 the id.
	 */
	Map<String, String> chat(String u, List<String> p, byte[] att) {
		String id = nextId();
		Map<String, String> msg = row("t", "322");
		for (int i = 0; i < 16; i++)
			msg.put("p" + (i + 1), arg(p, i));
		msg.put("p8", id);
		if (arg(p, 2).equals("3") && att.length > 0)
			msg.put("p9", save("v" + id + ".wav", att, 0, att.length));
		Set<String> to = new LinkedHashSet<>();
		if (users.containsKey(arg(p, 0)))
			to.add(arg(p, 0));
		else if (group(arg(p, 0)) != null)
			to.addAll(members(arg(p, 0)));
		if (!arg(p, 1).equals("1") && group(arg(p, 11)) != null)
			to.addAll(members(arg(p, 11)));
		to.remove(u);
		table("messages").add(msg);
		for (String t : to)
			push(t, id, msg);
		return row("h1", "20", "h2", id);
	}
}
