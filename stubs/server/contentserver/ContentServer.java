// Stand-in for the app's content server (AppConfig.mainServerUrl and fourthServerUrl), which
// cannot be had here. A small working replacement on the JDK's HTTP server: every answer is
// computed from its data folder (see the README).
//
// Data folder: img/, png/, vdo/ hold one folder per pack, named as the app stores it
// (..._Pics, ..._Png, ..._Vdos), with pack.txt (title, description, revision, new, minversion),
// head.jpg|png, preview.jpg|png (vdo: preview.mp4 too) and the pack's files; qa/ holds the Q&A
// zips; news.txt holds "level<TAB>text[<TAB>urllink|gpmarket<TAB>link]". Reports are stored
// under reports/ and usage reports under usage/.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
	/** The keys of the feedback report's XOR/Base64 encoding, as the app's FormActivity uses them. */
	static final String APP_DECRYPT_KEY_1 = "DECRYPTION_KEY_1_PLACEHOLDER";
	static final String APP_DECRYPT_KEY_2 = "DECRYPTION_KEY_2_PLACEHOLDER";
	static final String APP_ENCRYPT_KEY_1 = "ENCRYPTION_KEY_1_PLACEHOLDER";
	static final String APP_ENCRYPT_KEY_2 = "ENCRYPTION_KEY_2_PLACEHOLDER";
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final File data;
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	/** The last key issued by the HANDSHAKE; a report must answer it. */
	private String issuedKey;

	public ContentServer(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		new ContentServer(port, data).start();
		System.out.println("content server on port " + port + ", data " + data.getAbsolutePath());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = parseForm(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/report.php")) {
				store("usage", form.getOrDefault("report", ""));
				sendText(exchange, "Done");
			} else if (form.containsKey("info")) {
				String kind = form.get("info");
				sendFile(exchange, kind + "_" + listVersion(kind) + ".zip", listArchive(kind));
			} else if (form.containsKey("check")) {
				sendText(exchange, String.valueOf(isNewer(form.get("check"))));
			} else if (form.containsKey("dp")) {
				answerPack(exchange, form.get("id"), form.get("dp"));
			} else if (form.containsKey("ReportContent")) {
				sendText(exchange, checkReport(form.get("ReportKey"), form.get("ReportContent")));
			} else if (form.containsKey("ReportKey")) {
				issuedKey = randomKey(53);
				byte[] body = join("DAT : ".getBytes(StandardCharsets.US_ASCII),
						encode(issuedKey, APP_DECRYPT_KEY_1, APP_DECRYPT_KEY_2));
				send(exchange, 200, body, null);
			} else if ("QNADownload".equals(form.get("QNA"))) {
				File zip = new File(new File(data, "qa"), new File(form.getOrDefault("QNADownload", "")).getName());
				if (zip.isFile()) {
					sendFile(exchange, zip.getName(), Files.readAllBytes(zip.toPath()));
				} else {
					send(exchange, 404, new byte[0], null);
				}
			} else if (form.containsKey("QNA")) {
				sendText(exchange, qaNames(form.get("QNA")));
			} else if (form.containsKey("news")) {
				sendText(exchange, news());
			} else {
				sendText(exchange, "[NSP]");
			}
		} catch (RuntimeException | IOException e) {
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	/** The packs of a kind: img, png or vdo. */
	private File[] packs(String kind) {
		File[] folders = new File(data, kind).listFiles(File::isDirectory);
		if (folders == null) {
			return new File[0];
		}
		Arrays.sort(folders);
		return folders;
	}

	private static Properties meta(File pack) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(pack, "pack.txt"))) {
			properties.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return properties;
	}

	/** The list's version: the latest change, in seconds, of any pack's metadata. */
	private long listVersion(String kind) {
		long version = 0;
		for (File pack : packs(kind)) {
			version = Math.max(version, new File(pack, "pack.txt").lastModified() / 1000);
		}
		return version;
	}

	private static String extension(String kind) {
		return kind.equals("png") ? ".png" : kind.equals("vdo") ? ".mp4" : ".jpg";
	}

	private static List<File> mediaFiles(File pack, String kind) {
		List<File> files = new ArrayList<File>();
		File[] all = pack.listFiles();
		if (all != null) {
			Arrays.sort(all);
			for (File file : all) {
				String name = file.getName();
				if (name.endsWith(extension(kind)) && !name.startsWith("head") && !name.startsWith("preview")) {
					files.add(file);
				}
			}
		}
		return files;
	}

	/** The list archive: list.tlj01 with a row per pack, and each pack's head and preview image. */
	private byte[] listArchive(String kind) throws IOException {
		String image = kind.equals("png") ? ".png" : ".jpg";
		StringBuilder list = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File pack : packs(kind)) {
				Properties meta = meta(pack);
				long size = 0;
				List<File> files = mediaFiles(pack, kind);
				for (File file : files) {
					size += file.length();
				}
				String name = pack.getName();
				list.append(String.join("\t", name, meta.getProperty("title", name), String.valueOf(files.size()),
						String.format("%.1f KB", size / 1024.0), name, meta.getProperty("description", ""), name,
						meta.getProperty("revision", "1"), meta.getProperty("new", "0"),
						meta.getProperty("minversion", "1"))).append("\n");
				for (String part : new String[] { "head", "preview" }) {
					File file = new File(pack, part + image);
					if (file.isFile()) {
						addEntry(zip, name + "/" + file.getName(), Files.readAllBytes(file.toPath()));
					}
				}
			}
			addEntry(zip, "list.tlj01", list.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** "true" when the version at the end of the asked name is older than the server's. */
	private boolean isNewer(String fileName) throws IOException {
		String base = fileName.replaceAll("\\.[^.]*$", "");
		String[] parts = base.split("_");
		if (parts.length < 2) {
			return false;
		}
		long asked;
		try {
			asked = Long.parseLong(parts[parts.length - 1]);
		} catch (NumberFormatException e) {
			return false;
		}
		long current;
		if (parts[0].equals("prv")) {
			File pack = findPack(base.substring(4, base.lastIndexOf('_')));
			if (pack == null) {
				return false;
			}
			current = Long.parseLong(meta(pack).getProperty("revision", "1"));
		} else {
			current = listVersion(parts[0]);
		}
		return current > asked;
	}

	private File findPack(String id) {
		for (String kind : new String[] { "img", "png", "vdo" }) {
			for (File pack : packs(kind)) {
				if (pack.getName().equals(id)) {
					return pack;
				}
			}
		}
		return null;
	}

	/** dp: downloadimg|downloadpng|downloadvdo (the pack zipped) or previewimg|previewpng|preview. */
	private void answerPack(HttpExchange exchange, String id, String dp) throws IOException {
		File pack = id == null ? null : findPack(id);
		if (pack == null) {
			send(exchange, 404, new byte[0], null);
			return;
		}
		String kind = pack.getParentFile().getName();
		if (dp.startsWith("download")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				for (File file : mediaFiles(pack, kind)) {
					addEntry(zip, pack.getName() + "/" + file.getName(), Files.readAllBytes(file.toPath()));
				}
			}
			sendFile(exchange, pack.getName() + ".zip", bytes.toByteArray());
		} else {
			String ext = dp.equals("preview") ? ".mp4" : dp.equals("previewpng") ? ".png" : ".jpg";
			File preview = new File(pack, "preview" + ext);
			String revision = meta(pack).getProperty("revision", "1");
			sendFile(exchange, "prv_" + id + "_" + revision + ext, Files.readAllBytes(preview.toPath()));
		}
	}

	/** With no names, every Q&A zip; else the ones the client does not hold. */
	private String qaNames(String local) {
		String[] names = new File(data, "qa").list();
		if (names == null) {
			return "";
		}
		Arrays.sort(names);
		List<String> held = Arrays.asList(local.split("\\|"));
		List<String> answer = new ArrayList<String>();
		for (String name : names) {
			if (!held.contains(name)) {
				answer.add(name);
			}
		}
		return String.join("|", answer);
	}

	private String news() throws IOException {
		File file = new File(data, "news.txt");
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "0\t";
	}

	/** The answer key is the issued key with its last 17 characters reversed. */
	private String checkReport(String key, String content) throws IOException {
		String answer = decode(key, APP_ENCRYPT_KEY_1, APP_ENCRYPT_KEY_2);
		if (issuedKey == null || answer == null) {
			return "errorkey:沒有有效的金鑰";
		}
		String expected = issuedKey.substring(0, 36) + new StringBuilder(issuedKey.substring(36)).reverse();
		if (!expected.equals(answer)) {
			return "errorkey:金鑰不符";
		}
		issuedKey = null;
		store("reports", decode(content, APP_ENCRYPT_KEY_1, APP_ENCRYPT_KEY_2));
		return "ok";
	}

	private String randomKey(int length) {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < length; i++) {
			key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		return key.toString();
	}

	/** Base64 of the text, then XOR with each key's UTF-8 bytes, as the app reads it. */
	static byte[] encode(String text, String key1, String key2) {
		byte[] bytes = Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
		return xor(xor(bytes, key1), key2);
	}

	/** The inverse for a Base64 form field sent by the app; null when it does not decode. */
	static String decode(String field, String key1, String key2) {
		try {
			byte[] bytes = xor(xor(Base64.getMimeDecoder().decode(field), key1), key2);
			return new String(Base64.getMimeDecoder().decode(bytes), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static byte[] xor(byte[] bytes, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			out[i] = (byte) (bytes[i] ^ k[i % k.length]);
		}
		return out;
	}

	private void store(String folder, String text) throws IOException {
		File dir = new File(data, folder);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + "_" + random.nextInt(1000) + ".txt");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void addEntry(ZipOutputStream zip, String name, byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.closeEntry();
	}

	private static byte[] join(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void sendText(HttpExchange exchange, String text) throws IOException {
		send(exchange, 200, text.getBytes(StandardCharsets.UTF_8), null);
	}

	private static void sendFile(HttpExchange exchange, String name, byte[] body) throws IOException {
		send(exchange, 200, body, name);
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String fileName) throws IOException {
		if (fileName != null) {
			exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + fileName);
		} else {
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
