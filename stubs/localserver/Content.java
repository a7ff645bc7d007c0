// Stands in for the app's back end, which can't be had here: the commands for albums and photos,
// posts, people searches, venues and their boards, and campus shows, each answered from the
// records in Store.
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Answers the album, photo, post, search, venue board and campus show commands from the tables and
 * user rows that Store keeps, and Api extends it with the dispatch. canSee decides visibility: the
 * owner always sees their own albums, permission "2" needs a friend-list relation, "3" needs a
 * relation of any kind as related judges it, and any other value is open to everyone. A post's
 * photos are sliced in order out of one attachment, using the sizes given in params 3 to 10.
 * Recipients are stored as a space-padded list of numbers in _to, so updates can match " u ", and
 * times and dates are compared as text. Searches build rows with a hidden _d distance, give
 * unknown positions 1e12 so they sort last, and then page the results nearest first.
 */
class Content extends Store {
	Content(java.io.File dataDir) {
		super(dataDir);
	}

	/*
	 * Albums: p1 owner, p2 id, p3 name, p4 cover, p5 created, p6 who may see it ("1" all, "2"
	 * friends, "3" contacts). Photos: p1 album, p2 id, p3 owner, p4 file, p5 time.
	 */
	boolean canSee(String viewer, String owner, String perm) {
		return viewer.equals(owner) || perm.equals("2") && related(viewer, owner, "[45]") || perm.equals("3") && related(viewer, owner, null)
				|| !perm.equals("2") && !perm.equals("3");
	}

	Map<String, String> album(String u, String idOrName) {
		for (Map<String, String> a : table("albums"))
			if (a.get("p1").equals(u) && (a.get("p2").equals(idOrName) || a.get("p3").equals(idOrName)))
				return a;
		return null;
	}

	List<Map<String, String>> albums(String u, String member) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> a : table("albums"))
			if (a.get("p1").equals(member) && canSee(u, member, a.get("p6")))
				out.add(a);
		return out;
	}

	Map<String, String> addAlbum(String u, String name, String perm) {
		String id = nextId();
		table("albums").add(row("p1", u, "p2", id, "p3", name, "p4", "0", "p5", now(FULL), "p6", perm));
		return row("p1", id);
	}

	Map<String, String> changeAlbum(String u, String ref, String key, String value) {
		Map<String, String> a = album(u, ref);
		if (a == null)
			return row("p1", "0");
		if (key == null) {
			table("albums").remove(a);
			table("photos").removeIf(ph -> ph.get("p1").equals(a.get("p2")));
		} else
			a.put(key, value);
		return row("p1", "1");
	}

	List<Map<String, String>> photos(String u, String albumId) {
		Map<String, String> a = find("albums", "p2", albumId);
		List<Map<String, String>> out = new ArrayList<>();
		if (a != null && canSee(u, a.get("p1"), a.get("p6")))
			for (Map<String, String> ph : table("photos"))
				if (ph.get("p1").equals(albumId))
					out.add(ph);
		return out;
	}

	// 318: [album id, file] puts a photo in an album; [own number, file] adds it to the gallery p26.
	Map<String, String> upload(String u, String ref, String name, byte[] att) {
		Map<String, String> a = album(u, ref);
		if (att.length == 0 || a == null && !ref.equals(u) || !users.containsKey(u))
			return row("p1", "0");
		name = save(name, att, 0, att.length);
		if (a == null) {
			users.get(u).put("p26", users.get(u).get("p26") + name + "|");
			return row("p1", "1", "p2", name);
		}
		String id = nextId();
		table("photos").add(row("p1", a.get("p2"), "p2", id, "p3", u, "p4", name, "p5", now(FULL)));
		if (a.get("p4").equals("0"))
			a.put("p4", name);
		return row("p1", id);
	}

	// 310: [album photo file, ""] or ["0", gallery file].
	Map<String, String> removePhoto(String u, String a, String b) {
		String f = any(a) ? b : a;
		boolean done = table("photos").removeIf(ph -> ph.get("p3").equals(u) && ph.get("p4").equals(f));
		Map<String, String> user = users.get(u);
		if (user != null && ("|" + user.get("p26")).contains("|" + f + "|")) {
			user.put("p26", ("|" + user.get("p26")).replace("|" + f + "|", "|").substring(1));
			done = true;
		}
		return row("p1", done ? "1" : "0");
	}

	/*
	 * Posts (304): p1 title, p2 text, p3 time, p4-p11 photo files, p12 sender, p13 id, p14 type,
	 * p15 nickname, p16 avatar, p17 school code for type 7; _to lists the recipients: the header's
	 * targets after ["1", n] are users, the sender's groups (their members) or, for type 7, a school.
	 */
	Map<String, String> post(String u, List<String> h, List<String> p, byte[] att) {
		Map<String, String> user = users.get(u);
		if (user == null)
			return row("p1", "0", "p2", "0");
		String id = nextId(), type = arg(p, 11);
		Map<String, String> post = row("p1", arg(p, 0), "p2", arg(p, 1), "p3", now(FULL));
		// the photo bytes follow the request in order; params 3-10 give their sizes, 12-19 their names
		for (int i = 0, off = 0; i < 8; i++) {
			int size = Math.max(0, num(arg(p, 3 + i), 0));
			String name = arg(p, 12 + i);
			if (size > 0 && !any(name) && off + size <= att.length)
				name = save(name, att, off, size);
			off += size;
			post.put("p" + (4 + i), any(name) ? "0" : name);
		}
		post.putAll(row("p12", u, "p13", id, "p14", type, "p15", user.get("p9"), "p16", user.get("p1"), "p17", type.equals("7") ? arg(h, 2) : "0"));
		StringBuilder to = new StringBuilder(" ");
		for (String t : h.subList(Math.min(2, h.size()), h.size()))
			for (Map<String, String> r : users.values())
				if (r.get("p23").equals(t) || !any(t) && (members.containsKey(t) && members.get(t).contains(r.get("p23")) || type.equals("7") && t.equals(r.get("p5"))))
					to.append(r.get("p23")).append(' ');
		post.put("_to", to.toString());
		table("posts").add(post);
		return row("p1", "1", "p2", id);
	}

	// 575: the posts sent to u after since, newest first.
	List<Map<String, String>> updates(String u, String since) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> post : table("posts"))
			if (post.get("_to").contains(" " + u + " ") && post.get("p3").compareTo(since) > 0)
				out.add(0, post);
		return out;
	}

	/*
	 * People searches (589, 330, 568): rows p1 number, p2 nickname, p3 gender, p4 signature, p5
	 * distance in metres, p6 avatar, p7 school, p8 last location time; nearest first, 32 a page.
	 */
	List<Map<String, String>> people(String u, double lat, double lng, int size, int page, Predicate<Map<String, String>> match) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : users.values()) {
			if (r.get("p23").equals(u) || !match.test(r))
				continue;
			double d = distance(lat, lng, dbl(r.getOrDefault("_lat", "")), dbl(r.getOrDefault("_lng", "")));
			found.add(row("p1", r.get("p23"), "p2", r.get("p9"), "p3", r.get("p11"), "p4", r.get("p19"), "p5",
					Double.isNaN(d) ? "0" : String.valueOf(Math.round(d)), "p6", r.get("p1"), "p7", r.get("p4"), "p8",
					r.getOrDefault("_seen", "0"), "_d", Double.isNaN(d) ? "1e12" : String.valueOf(d)));
		}
		found.sort(Comparator.comparingDouble(r -> dbl(r.get("_d"))));
		return page(found, size, page);
	}

	// 589: [school code, page size, page]
	List<Map<String, String>> searchSchool(String u, List<String> p) {
		Map<String, String> me = users.getOrDefault(u, row());
		return people(u, dbl(me.getOrDefault("_lat", "")), dbl(me.getOrDefault("_lng", "")), num(arg(p, 1), 32), num(arg(p, 2), 1),
				r -> r.get("p5").equals(arg(p, 0)));
	}

	// 330: [lat, lng, radius in metres (or a place name), page, "3"]
	List<Map<String, String>> searchNear(String u, List<String> p) {
		double lat = dbl(arg(p, 0)), lng = dbl(arg(p, 1)), radius = dbl(arg(p, 2));
		String key = arg(p, 2);
		return people(u, lat, lng, 32, num(arg(p, 3), 1), r -> Double.isNaN(radius)
				? (r.getOrDefault("_place", "") + r.get("p9")).contains(key)
				: distance(lat, lng, dbl(r.getOrDefault("_lat", "")), dbl(r.getOrDefault("_lng", ""))) <= radius);
	}

	// 568: [province, city, sex "1" male / "2" female / other any, within hours, page, lat, lng, "3"]
	List<Map<String, String>> searchArea(String u, List<String> p) {
		String prov = arg(p, 0), city = arg(p, 1), sex = arg(p, 2);
		long since = System.currentTimeMillis() - num(arg(p, 3), 0) * 3600000L;
		return people(u, dbl(arg(p, 5)), dbl(arg(p, 6)), 32, num(arg(p, 4), 1),
				r -> (any(prov) || prov.equals(r.get("_prov"))) && (any(city) || city.equals(r.get("_city")))
						&& (!sex.equals("1") || r.get("p11").startsWith("男")) && (!sex.equals("2") || r.get("p11").startsWith("女"))
						&& (num(arg(p, 3), 0) <= 0 || Long.parseLong(r.getOrDefault("_at", "0")) >= since));
	}

	/*
	 * Venues (565, seeded): p2 name, p4 address, p5 id, p8/p9 latitude/longitude, p10 "1" club
	 * (other: bubble), p11 phone. Their board (567 -> 566): p1 id, p3 author, p4 text, p5 time,
	 * p6 distance in metres, p7 valid until, p8 gender, p9 age, p10 nickname, p11 avatar, p12
	 * venue (the chat group), p13 kind "1" message / "2" show, p14 id.
	 */
	List<Map<String, String>> venues(List<String> p) {
		double lat = dbl(arg(p, 3)), lng = dbl(arg(p, 4));
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> v : table("venues"))
			if (arg(p, 5).equals("1") == "1".equals(v.get("p10")))
				out.add(v);
		out.sort(Comparator.comparingDouble(v -> {
			double d = distance(lat, lng, dbl(v.getOrDefault("p8", "")), dbl(v.getOrDefault("p9", "")));
			return Double.isNaN(d) ? 1e12 : d;
		}));
		return page(out, num(arg(p, 1), 20), 1);
	}

	// 566: [user, page size, page, venue, type, "0"]: the venue's live topics. The fifth field is the venue's type
	// when a board opens and the type of the post just sent when it reloads, so it selects nothing.
	List<Map<String, String>> board(List<String> p) {
		String venue = arg(p, 3), today = now("yyyy-MM-dd");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : table("topics"))
			if (t.get("p12").equals(venue) && t.get("p7").compareTo(today) >= 0)
				out.add(0, t);
		return page(out, num(arg(p, 1), 20), num(arg(p, 2), 1));
	}

	// 567: [user, content, city, text, distance in km, valid until, venue, kind, "0"]
	Map<String, String> addTopic(String u, List<String> p) {
		Map<String, String> user = users.get(u);
		if (user == null)
			return row("p1", "0");
		String id = nextId(), until = arg(p, 5).matches("\\d{4}-\\d\\d-\\d\\d.*") ? arg(p, 5) : "9999-12-31";
		double km = dbl(arg(p, 4));
		table("topics").add(row("p1", id, "p2", arg(p, 1), "p3", u, "p4", arg(p, 3), "p5", now(FULL), "p6",
				Double.isNaN(km) ? "0" : String.valueOf(Math.round(km * 1000)), "p7", until, "p8", user.get("p11"), "p9",
				user.get("p18"), "p10", user.get("p9"), "p11", user.get("p1"), "p12", arg(p, 6), "p13", arg(p, 7), "p14", id));
		return row("p1", "1", "p2", id);
	}

	/*
	 * Campus shows (588 -> 585): p1 avatar, p2 nickname, p3 date, p4 sex (the member card), p5 number, p6 age,
	 * p7 text; shown until _until at school _school.
	 */
	Map<String, String> show(String u, String until, String school, String text) {
		Map<String, String> user = users.get(u);
		if (user == null)
			return row("p1", "0");
		table("shows").removeIf(r -> r.get("p5").equals(u) && r.get("_school").equals(school));
		table("shows").add(row("p1", user.get("p1"), "p2", user.get("p9"), "p3", now(FULL), "p4", user.get("p11"),
				"p5", u, "p6", user.get("p18"), "p7", text, "_school", school, "_until", any(until) ? "9999-12-31" : until));
		return row("p1", "1");
	}

	List<Map<String, String>> shows(String school) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : table("shows"))
			if (r.get("_school").equals(school) && r.get("_until").compareTo(now("yyyy-MM-dd")) >= 0)
				out.add(r);
		Collections.reverse(out);
		return out;
	}
}
