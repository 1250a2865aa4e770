/*
 * Stand-in for the servers this app talks to, which are not here: the content and push server
 * behind https://data.example/ and the Google directions server behind
 * https://maps.googleapis.com/. Written from the app's calls only. The app's URLs stay as they
 * are: the JVM reaches this server as its HTTP and HTTPS proxy (http(s).proxyHost/Port), and
 * trusts its certificate through javax.net.ssl.trustStore (the build makes both stores).
 *
 * data.example:        GET /Data/List               the content file's lists, in the shape DataUtils reads
 *                      GET /PushDevice/Register?..  records the device with all its parameters
 *                      GET /PushDevice/List         what was recorded
 *                      GET /files/<name>            a file from the folder "files" beside the content file
 * maps.googleapis.com: GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng
 *                      a driving route between the two points, as Google's encoded polylines
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {
	public static final String CONTENT_HOST = "data.example";
	public static final String DIRECTIONS_HOST = "maps.googleapis.com";
	static final String[] LISTS = { "AttractionList", "RouteList", "RouteDetailList", "DistrictList", "StoreList",
			"AttractionCategoryList", "StoreNewsList", "ProductList", "CategoryList", "MapList" };

	private final ServerSocket serverSocket;
	private final File contentFile;
	private SSLContext sslContext;
	/** Every device registration received, with all its parameters, in order. */
	public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Every request received, as "scheme://host/path?query". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(int port, File contentFile) throws IOException {
		this.contentFile = contentFile;
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "stand-in server");
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts on the proxy port the JVM is set to (http.proxyPort). */
	public static StandInServer start(File contentFile) throws IOException {
		return new StandInServer(Integer.getInteger("http.proxyPort", 18080), contentFile);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread thread = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "stand-in connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket socket) {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String[] request = readHead(in);
			if (request == null) {
				return;
			}
			String host = request[2];
			String scheme = "http";
			if ("CONNECT".equals(request[0])) {
				scheme = "https";
				host = request[1].split(":")[0];
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				SSLSocket tls = (SSLSocket) ssl().getSocketFactory().createSocket(socket, host, socket.getPort(), true);
				tls.setUseClientMode(false);
				in = new BufferedInputStream(tls.getInputStream());
				out = tls.getOutputStream();
				request = readHead(in);
				if (request == null) {
					return;
				}
			}
			URI uri = URI.create(request[1]);
			if (uri.getHost() != null) {
				host = uri.getHost();
			}
			respond(out, scheme, host, uri.getRawPath(), query(uri.getRawQuery()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// gone
			}
		}
	}

	/** Reads the request line and headers: method, target, Host header. */
	private static String[] readHead(InputStream in) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty()) {
			return null;
		}
		String[] parts = line.split(" ");
		String host = null;
		String header;
		while ((header = readLine(in)) != null && !header.isEmpty()) {
			if (header.toLowerCase().startsWith("host:")) {
				host = header.substring(5).trim().split(":")[0];
			}
		}
		return new String[] { parts[0], parts[1], host };
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}

	private void respond(OutputStream out, String scheme, String host, String path, Map<String, String> params) throws IOException {
		requests.add(scheme + "://" + host + path + (params.isEmpty() ? "" : "?" + params));
		System.out.println("stand-in: " + scheme + "://" + host + path + " " + params);
		if (DIRECTIONS_HOST.equals(host) && "/maps/api/directions/json".equals(path)) {
			send(out, 200, "application/json", Directions.answer(params.get("origin"), params.get("destination")).getBytes(StandardCharsets.UTF_8));
		} else if (CONTENT_HOST.equals(host) && "/Data/List".equals(path)) {
			send(out, 200, "application/json", dataList().getBytes(StandardCharsets.UTF_8));
		} else if (CONTENT_HOST.equals(host) && "/PushDevice/Register".equals(path)) {
			devices.add(params);
			JsonObject answer = new JsonObject();
			answer.addProperty("Status", "OK");
			answer.addProperty("DeviceToken", params.get("DeviceToken"));
			send(out, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
		} else if (CONTENT_HOST.equals(host) && "/PushDevice/List".equals(path)) {
			send(out, 200, "application/json", new Gson().toJson(new ArrayList<Map<String, String>>(devices)).getBytes(StandardCharsets.UTF_8));
		} else if (CONTENT_HOST.equals(host) && path.startsWith("/files/") && !path.contains("..")) {
			File file = new File(new File(contentFile.getParentFile(), "files"), URLDecoder.decode(path.substring(7), "UTF-8"));
			if (file.isFile()) {
				send(out, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
			} else {
				send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} else {
			send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The content file's lists; a list it leaves out is sent empty, so the app keeps that table. */
	String dataList() throws IOException {
		JsonObject content;
		InputStream in = new FileInputStream(contentFile);
		try {
			content = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
		JsonObject answer = new JsonObject();
		for (String list : LISTS) {
			JsonElement value = content.get(list);
			answer.add(list, value != null && value.isJsonArray() ? value : new JsonArray());
		}
		JsonElement modified = content.get("MapModifiedTimeList");
		answer.add("MapModifiedTimeList", modified != null && modified.isJsonObject() ? modified : new JsonObject());
		return answer.toString();
	}

	private static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private synchronized SSLContext ssl() throws Exception {
		if (sslContext == null) {
			String path = System.getProperty("standin.keystore");
			char[] password = System.getProperty("standin.keystorePassword", "standin").toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(path);
			try {
				keyStore.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, null);
		}
		return sslContext;
	}

	/** Runs the server until it is stopped: args are the content file and, optionally, the port. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 1 ? Integer.parseInt(args[1]) : 18080, new File(args[0]));
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
