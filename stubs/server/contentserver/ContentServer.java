/*
 * Replacement of the app's content API server, which can't be had here. It reads a JSON data file
 * (categorys, banners, videos with their gid and hid) at start and computes each answer from it:
 *   GET /api/v1/dota2/home/              the Movie: banners, and one homeArray entry per hid
 *   GET /api/v1/dota2/categorys/         the Category list
 *   GET /api/v1/dota2/<gid>/<page>/      that sub-category's videos, one page (0-based, [] past the end)
 *   GET /api/v1/dota2/home/<hid>/<page>/ the same for a home source
 *   GET /images/<name>                   an image from the images folder beside the data file
 * Anything else is 404. Image URLs point back at this server, built from the request's Host.
 * Usage: ContentServer <port> <data file>
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ContentServer implements HttpHandler {
	static final String API = "/api/v1/dota2/";
	static final int PAGE_SIZE = 4;

	/** Paths requested so far, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final JsonObject data;
	private final File imageDir;
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	public static ContentServer start(int port, File dataFile) throws IOException {
		return new ContentServer(port, dataFile);
	}

	private ContentServer(int port, File dataFile) throws IOException {
		try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()),
				StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/images/")) {
			File image = new File(imageDir, path.substring("/images/".length()));
			if (image.isFile() && image.getParentFile().equals(imageDir)) {
				body = Files.readAllBytes(image.toPath());
				type = "image/png";
			}
		} else if (path.startsWith(API)) {
			JsonElement answer = answer(path.substring(API.length()), base);
			if (answer != null) {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private JsonElement answer(String path, String base) {
		String[] parts = path.split("/");
		if (path.equals("home/")) {
			return home(base);
		} else if (path.equals("categorys/")) {
			return data.get("categorys");
		} else if (path.matches("home/\\d+/\\d+/")) {
			return page("hid", parts[1], parts[2], base);
		} else if (path.matches("\\d+/\\d+/")) {
			return page("gid", parts[0], parts[1], base);
		}
		return null;
	}

	private JsonObject home(String base) {
		JsonArray banners = new JsonArray();
		for (JsonElement banner : data.getAsJsonArray("banners")) {
			JsonObject copy = banner.getAsJsonObject().deepCopy();
			copy.addProperty("imageUrl", base + copy.get("imageUrl").getAsString());
			banners.add(copy);
		}
		Set<Integer> hids = new LinkedHashSet<Integer>();
		for (JsonElement video : data.getAsJsonArray("videos")) {
			hids.add(video.getAsJsonObject().get("hid").getAsInt());
		}
		JsonArray homeArray = new JsonArray();
		for (int hid : hids) {
			JsonObject entry = new JsonObject();
			entry.addProperty("hid", hid);
			entry.add("items", videos("hid", hid, 0, Integer.MAX_VALUE, base));
			homeArray.add(entry);
		}
		JsonObject movie = new JsonObject();
		movie.add("banners", banners);
		movie.add("homeArray", homeArray);
		return movie;
	}

	private JsonArray page(String key, String id, String page, String base) {
		long from = Long.parseLong(page) * PAGE_SIZE;
		return videos(key, Integer.parseInt(id), from, from + PAGE_SIZE, base);
	}

	/** The videos whose key equals id, from index from (inclusive) to to (exclusive). */
	private JsonArray videos(String key, int id, long from, long to, String base) {
		JsonArray items = new JsonArray();
		long index = 0;
		for (JsonElement element : data.getAsJsonArray("videos")) {
			JsonObject video = element.getAsJsonObject();
			if (video.get(key).getAsInt() == id && index++ >= from && index <= to) {
				JsonObject item = new JsonObject();
				item.add("title", video.get("title"));
				item.addProperty("imageUrl", base + video.get("imageUrl").getAsString());
				item.add("videoUrl", video.get("videoUrl"));
				items.add(item);
			}
		}
		return items;
	}
}
