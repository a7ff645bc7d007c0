// Stands in for the app's back end, which can't be had here: a small working server on 127.0.0.1
// that speaks the app's own wire format (AppUtil.buildRequest / parseMap / parseList /
// buildUdpPacket / parseMessage) and answers every command from the state it keeps (Api).
//
// HTTP on 8025, 8026 and 8027 (one handler): a POST whose first body line is the JSON request
// {"u":..,"c":..,"h":[..],"p":[..]} (attachment bytes after the "\n") is a command, answered with
// <?xml ..?><r><p1>..</p1></r> (a map) or <r><l>..</l><l>..</l></r> (a list); a GET, or a POST
// with an empty body, on any other path is a file (the last path segment names it; 404 if unknown).
// UDP on 8092: heartbeats <r><t>1000</t><m>number</m></r> register where pushes go; 5000 acks a
// push; 2000 marks a user online. Pushes (chat 322, notices 5840) are resent until acknowledged.
//
// Use: AppServer.start(dataDir) ... stop(), or alone: java -cp <classes> localserver.AppServer [dataDir]
// seed(table, row) gives it data the app never creates itself:
//   "venues"  (565) p2 name, p4 address, p5 venue id, p6, p7, p8 latitude, p9 longitude,
//                   p10 "1" club (other: bubble), p11 phone
//   "notices" (546) p1 type ("0" version notice, "5" refetch lists), p2 number, p3 hash, p4 text
//   "catalog" (580) p1 "1" game / "2" app, p2 icon file, p3 title, p4 link
//   "schools" (545) p1 province, p2 city, p3 name, p4 level, p5 district, p6 code
// Files put in <dataDir>/files (icons, APKs) are served by name, like uploads.
package localserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds the three HTTP ports and the UDP port on loopback, then runs a daemon thread for each
 * listener, one for each connection and one for UDP. Every command and every UDP update runs while
 * holding the Api object's lock, so Api needs no locking of its own. Pending pushes are sent again
 * after each command, after each datagram and whenever the UDP socket has waited 3 seconds with
 * nothing received. A push goes out only after its recipient's heartbeat has recorded an address,
 * and it is sent on every flush for as long as it stays in pending. If any bind fails, the sockets
 * already opened are closed and the handle returned has no Api; it only wraps whatever server the
 * system properties hold. A command that throws is answered with p1 "0".
 */
public final class AppServer {
	static final int[] HTTP_PORTS = { 8025, 8026, 8027 };
	static final int UDP_PORT = 8092;
	// The running server is also kept in the system properties, which every class loader of the
	// JVM shares, so a copy of this class from another loader finds it.
	private static final String KEY = "localserver.AppServer";
	private static AppServer running;

	private final Api api;
	private final Object owner;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final List<Thread> loops = new ArrayList<>();
	private DatagramSocket udp;
	private volatile boolean stopped;

	private AppServer(Api api, Object owner) {
		this.api = api;
		this.owner = owner;
	}

	// Starts the server, or returns the one already running. When the ports are held by a server
	// of another class loader (or process), the handle only reports that: ownsPorts() is false,
	// stop() does nothing and seed() goes to that server when it is in this JVM.
	public static synchronized AppServer start(File dataDir) {
		if (running != null && !running.stopped)
			return running;
		AppServer s = new AppServer(new Api(dataDir), null);
		try {
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			for (int port : HTTP_PORTS) {
				ServerSocket ss = new ServerSocket();
				ss.setReuseAddress(true);
				s.listeners.add(ss);
				ss.bind(new InetSocketAddress(lo, port), 50);
			}
			s.udp = new DatagramSocket(null);
			s.udp.bind(new InetSocketAddress(lo, UDP_PORT));
			s.udp.setSoTimeout(3000);
		} catch (IOException e) {
			s.stop();
			return new AppServer(null, System.getProperties().get(KEY));
		}
		for (ServerSocket ss : s.listeners)
			s.loops.add(daemon(() -> s.accept(ss)));
		s.loops.add(daemon(s::receive));
		System.getProperties().put(KEY, s);
		return running = s;
	}

	public boolean ownsPorts() {
		return api != null;
	}

	public synchronized void stop() {
		if (api == null)
			return;
		stopped = true;
		for (ServerSocket ss : listeners)
			close(ss);
		close(udp);
		// a socket closed while its loop waits on it is freed when the loop leaves
		for (Thread t : loops)
			try {
				t.join(2000);
			} catch (InterruptedException e) {
			}
		System.getProperties().remove(KEY, this);
	}

	// Adds a row to one of the tables listed at the top (or any other table).
	public void seed(String table, Map<String, String> row) {
		if (api != null) {
			synchronized (api) {
				api.table(table).add(new LinkedHashMap<>(row));
			}
		} else if (owner != null) {
			try {
				owner.getClass().getMethod("seed", String.class, Map.class).invoke(owner, table, row);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void main(String[] a) throws Exception {
		File dir = a.length > 0 ? new File(a[0]) : Files.createTempDirectory("localserver").toFile();
		AppServer s = start(dir);
		if (!s.ownsPorts()) {
			System.out.println("localserver: ports 8025-8027/8092 on 127.0.0.1 are in use");
			return;
		}
		System.out.println("localserver: HTTP 127.0.0.1:8025-8027, UDP 127.0.0.1:8092, files in " + dir);
		Thread.sleep(Long.MAX_VALUE);
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "localserver");
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void close(AutoCloseable c) {
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
		}
	}

	/*
	 * HTTP.
	 */
	private void accept(ServerSocket ss) {
		while (!stopped) {
			try {
				Socket c = ss.accept();
				daemon(() -> serve(c));
			} catch (IOException e) {
			}
		}
	}

	private void serve(Socket c) {
		try (c) {
			c.setSoTimeout(15000);
			InputStream in = new BufferedInputStream(c.getInputStream());
			String[] request = line(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h = line(in); !h.isEmpty(); h = line(in))
				if (h.indexOf(':') > 0)
					headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
			byte[] body = body(in, headers);
			int nl = 0;
			while (nl < body.length && body[nl] != '\n')
				nl++;
			Map<String, Object> json = body.length > 0 ? json(new String(body, 0, nl, StandardCharsets.UTF_8)) : null;
			byte[] out;
			String type = "text/xml; charset=UTF-8";
			if (json != null && json.get("c") != null) {
				byte[] att = nl + 1 < body.length ? java.util.Arrays.copyOfRange(body, nl + 1, body.length) : new byte[0];
				Object reply;
				synchronized (api) {
					try {
						reply = api.handle(String.valueOf(json.get("u")), String.valueOf(json.get("c")), strings(json.get("h")),
								strings(json.get("p")), att);
					} catch (RuntimeException e) {
						reply = Store.row("p1", "0");
					}
					out = xml(reply).getBytes(StandardCharsets.UTF_8);
				}
				flush();
			} else {
				String path = request.length > 1 ? request[1].replaceAll("[?#].*", "") : "/";
				File f = api.file(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8));
				out = f != null && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
				type = "application/octet-stream";
			}
			OutputStream os = c.getOutputStream();
			String status = out != null ? "200 OK" : "404 Not Found";
			out = out != null ? out : "not found".getBytes(StandardCharsets.UTF_8);
			os.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			os.write(out);
			os.flush();
		} catch (Exception e) {
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r')
				b.write(c);
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	// The request body, by Content-Length or chunked.
	private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
		if (!"chunked".equalsIgnoreCase(headers.getOrDefault("transfer-encoding", "")))
			return in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0").trim()));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int n; (n = Integer.parseInt(line(in).replaceAll(";.*", "").trim(), 16)) > 0; line(in))
			b.write(in.readNBytes(n));
		while (!line(in).isEmpty())
			;
		return b.toByteArray();
	}

	/*
	 * The request line: a JSON object of strings and arrays of strings (AppUtil.buildRequest).
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> json(String s) {
		try {
			Object v = value(s, new int[] { 0 });
			return v instanceof Map ? (Map<String, Object>) v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Object value(String s, int[] at) {
		while (Character.isWhitespace(s.charAt(at[0])))
			at[0]++;
		char c = s.charAt(at[0]);
		if (c == '{' || c == '[') {
			Map<String, Object> map = new LinkedHashMap<>();
			List<Object> list = new ArrayList<>();
			at[0]++;
			while (true) {
				while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',')
					at[0]++;
				if (s.charAt(at[0]) == (c == '{' ? '}' : ']')) {
					at[0]++;
					return c == '{' ? map : list;
				}
				Object v = value(s, at);
				if (c == '[') {
					list.add(v);
					continue;
				}
				while (s.charAt(at[0]) != ':')
					at[0]++;
				at[0]++;
				map.put(String.valueOf(v), value(s, at));
			}
		}
		StringBuilder sb = new StringBuilder();
		if (c != '"') {
			while (at[0] < s.length() && ",]}: \t".indexOf(s.charAt(at[0])) < 0)
				sb.append(s.charAt(at[0]++));
			return sb.toString().equals("null") ? null : sb.toString();
		}
		for (at[0]++; (c = s.charAt(at[0]++)) != '"';) {
			if (c == '\\') {
				c = s.charAt(at[0]++);
				int i = "btnfr".indexOf(c);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16);
					at[0] += 4;
				} else if (i >= 0)
					c = "\b\t\n\f\r".charAt(i);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static List<String> strings(Object v) {
		List<String> out = new ArrayList<>();
		if (v instanceof List)
			for (Object o : (List<?>) v)
				out.add(o == null ? "" : String.valueOf(o));
		return out;
	}

	/*
	 * Replies as XmlResultParser reads them: no whitespace between elements, "0" for empty values,
	 * no keys starting with "l" (the item tag) or "_" (the server's own).
	 */
	@SuppressWarnings("unchecked")
	static String xml(Object reply) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r>");
		if (reply instanceof List)
			for (Object r : (List<?>) reply)
				fields(sb.append("<l>"), (Map<String, String>) r).append("</l>");
		else
			fields(sb, (Map<String, String>) reply);
		return sb.append("</r>").toString();
	}

	static StringBuilder fields(StringBuilder sb, Map<String, String> m) {
		for (Map.Entry<String, String> e : m.entrySet()) {
			String k = e.getKey(), v = e.getValue() == null || e.getValue().isEmpty() ? "0" : e.getValue();
			if (k.matches("[a-km-zA-Z][\\w.-]*"))
				sb.append('<').append(k).append('>').append(v.replaceAll("[\\x00-\\x08\\x0b\\x0c\\x0e-\\x1f]", "").replace("&", "&amp;")
						.replace("<", "&lt;").replace(">", "&gt;")).append("</").append(k).append('>');
		}
		return sb;
	}

	/*
	 * UDP.
	 */
	private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

	private void receive() {
		byte[] buf = new byte[2048];
		while (!stopped) {
			DatagramPacket pk = new DatagramPacket(buf, buf.length);
			try {
				udp.receive(pk);
			} catch (SocketTimeoutException e) {
				flush();
				continue;
			} catch (IOException e) {
				continue;
			}
			Map<String, String> m = new HashMap<>();
			for (Matcher t = TAG.matcher(new String(buf, 0, pk.getLength(), StandardCharsets.UTF_8)); t.find();)
				m.put(t.group(1), t.group(2));
			String code = m.getOrDefault("t", ""), id = m.getOrDefault("m", "0");
			synchronized (api) {
				if (code.equals("1000") && api.users.containsKey(id))
					api.endpoints.put(id, (InetSocketAddress) pk.getSocketAddress());
				if (code.equals("2000") && api.users.containsKey(id))
					api.users.get(id).put("_online", Store.now(Store.FULL));
				if (code.equals("5000"))
					api.ack(id, (InetSocketAddress) pk.getSocketAddress());
			}
			flush();
		}
	}

	// Sends every unacknowledged push whose recipient has sent a heartbeat.
	private void flush() {
		synchronized (api) {
			for (Map.Entry<String, String> e : api.pending.entrySet()) {
				InetSocketAddress to = api.endpoints.get(e.getKey().substring(e.getKey().indexOf(' ') + 1));
				byte[] b = e.getValue().getBytes(StandardCharsets.UTF_8);
				try {
					if (to != null)
						udp.send(new DatagramPacket(b, b.length, to));
				} catch (IOException ex) {
				}
			}
		}
	}
}
