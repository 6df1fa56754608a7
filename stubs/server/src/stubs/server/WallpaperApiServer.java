/*
 * Stand-in for the wallpaper API server that the app reaches at ApiService.BASE_URL (the JVM property
 * "wallpaper.api.url" points the app here). It answers every endpoint of ApiRequestService from the
 * data in stubs/server/data.txt (read from the project directory) and the request, and serves the
 * image files its answers point at: solid-colour PNGs generated at each variation's size.
 * Plain JDK (com.sun.net.httpserver, javax.imageio). Alone, from the project directory:
 *     java -cp target/test-classes stubs.server.WallpaperApiServer 8080
 * In-process: WallpaperApiServer.start(0) (a free port), then url(), requests(), setFailing(boolean)
 * (answer 500 to everything for a while) and stop().
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class WallpaperApiServer {
    private static final String DATA_FILE = "stubs/server/data.txt";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";   // ApiDateUtil.DATE_FORMAT
    private static final int DEFAULT_LIMIT = 30;
    private static final int MAX_LIMIT = 100;
    private static final Pattern POPULARITY = Pattern.compile("/images/(\\d+)/popularity");
    private static final Pattern FILE = Pattern.compile("/files/(\\d+)_[a-z_]+_(\\d+)x(\\d+)\\.png");
    private static final Pattern TYPE = Pattern.compile("\"type\"\\s*:\\s*\"([^\"]*)\"");

    private static final Map<String, Comparator<Image>> SORTS = new HashMap<>();

    static {
        Comparator<Image> byId = Comparator.comparingInt(image -> image.id);
        SORTS.put("date", Comparator.comparingLong((Image image) -> image.uploadedAt).reversed().thenComparing(byId));
        SORTS.put("rating", Comparator.comparingDouble((Image image) -> image.rating).reversed().thenComparing(byId));
        SORTS.put("download", Comparator.comparingInt((Image image) -> image.downloads).reversed().thenComparing(byId));
    }

    private static class Image {
        int id;
        int categoryId;
        long uploadedAt;
        float rating;
        volatile int downloads;
        List<Integer> tagIds;
        String description;
    }

    private static class Failure extends RuntimeException {
        final int status;
        final String type;

        Failure(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final List<String> mScreens = new ArrayList<>();
    private final Map<Integer, String> mCategories = new TreeMap<>();
    private final Map<Integer, String> mTags = new TreeMap<>();
    private final Map<Integer, Image> mImages = new LinkedHashMap<>();
    private final Map<String, Integer> mPngSizes = new ConcurrentHashMap<>();
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private int[] mOriginalSize = {0, 0};
    private volatile boolean mFailing;

    private WallpaperApiServer(int port) throws IOException {
        // Upload times are kept as ages, so that some images are always new relative to a recent time.
        long startTime = System.currentTimeMillis() / 1000 * 1000;
        for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "S":
                    mScreens.add(f[1]);
                    int[] size = Arrays.stream(f[1].split("x")).mapToInt(Integer::parseInt).toArray();
                    if (size[0] * size[1] > mOriginalSize[0] * mOriginalSize[1]) mOriginalSize = size;
                    break;
                case "C":
                    mCategories.put(Integer.parseInt(f[1]), f[2]);
                    break;
                case "T":
                    mTags.put(Integer.parseInt(f[1]), f[2]);
                    break;
                case "I":
                    Image image = new Image();
                    image.id = Integer.parseInt(f[1]);
                    image.categoryId = Integer.parseInt(f[2]);
                    image.uploadedAt = startTime - Math.round(Double.parseDouble(f[3]) * 3600) * 1000;
                    image.rating = Float.parseFloat(f[4]);
                    image.downloads = Integer.parseInt(f[5]);
                    image.tagIds = Arrays.stream(f[6].split(",")).map(Integer::valueOf).collect(Collectors.toList());
                    image.description = f[7];
                    mImages.put(image.id, image);
                    break;
                default:
                    // Comments and blank lines.
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    public static WallpaperApiServer start(int port) {
        try {
            return new WallpaperApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        WallpaperApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wallpaper API stand-in listening at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * While failing, every request is answered 500 (server_error), as a broken server answers.
     */
    public void setFailing(boolean failing) {
        mFailing = failing;
    }

    /**
     * Every request received, in order, as "METHOD /path?query" with the query decoded, and a
     * POST's body after a space.
     */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        try {
            String requestBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            mRequests.add(method + " " + path + (rawQuery == null ? "" : "?" + decode(rawQuery))
                    + (method.equals("POST") ? " " + requestBody : ""));
            Map<String, List<String>> query = parseQuery(rawQuery);
            Matcher popularity = POPULARITY.matcher(path);
            Matcher file = FILE.matcher(path);
            if (mFailing) {
                throw new Failure(500, "server_error", "the server is failing");
            } else if (method.equals("POST") && popularity.matches()) {
                addPopularity(Integer.parseInt(popularity.group(1)), requestBody);
                status = 204;
                body = null;
            } else if (!method.equals("GET")) {
                throw new Failure(405, "method_not_allowed", method + " " + path + " is not served");
            } else if (file.matches()) {
                Image image = findImage(Integer.parseInt(file.group(1)));
                body = png(color(image), Integer.parseInt(file.group(2)), Integer.parseInt(file.group(3)));
                contentType = "image/png";
            } else if (path.equals("/images/is-exist")) {
                int[] screen = screen(query);
                body = json("{\"is_exist\":" + mScreens.contains(screen[0] + "x" + screen[1]) + "}");
            } else if (path.equals("/categories")) {
                screen(query);
                body = json(categories(query));
            } else if (path.equals("/images")) {
                body = json(images(query));
            } else if (path.equals("/tags")) {
                screen(query);
                body = json(tags(query));
            } else {
                throw new Failure(404, "not_found", path + " is not served");
            }
        } catch (Failure failure) {
            status = failure.status;
            body = json(error(failure.type, failure.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            body = json(error("server_error", e.toString()));
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String categories(Map<String, List<String>> query) {
        String newTimeFrom = first(query, "new_time_from");
        long from;
        try {
            // A "+" of the zone offset typed unencoded arrives as a space.
            from = newTimeFrom == null ? Long.MAX_VALUE : dateFormat().parse(newTimeFrom.replace(' ', '+')).getTime();
        } catch (ParseException e) {
            throw new Failure(400, "invalid_parameter", "new_time_from must be formatted " + DATE_FORMAT);
        }
        List<Map.Entry<Integer, String>> categories = new ArrayList<>(mCategories.entrySet());
        return page(query, categories, category -> "{\"id\":" + category.getKey()
                + ",\"title\":" + quote(category.getValue())
                + ",\"count_new\":" + mImages.values().stream()
                .filter(image -> image.categoryId == category.getKey() && image.uploadedAt > from).count() + "}");
    }

    private String images(Map<String, List<String>> query) {
        int[] screen = screen(query);
        Integer categoryId = intParam(query, "category_id", null);
        String text = first(query, "query");
        List<String> ids = query.get("ids[]");
        String sort = first(query, "sort");
        Comparator<Image> order = SORTS.get(sort == null ? "date" : sort);
        if (order == null) {
            throw new Failure(400, "invalid_parameter", "sort must be one of " + SORTS.keySet());
        }
        List<Image> found;
        if (ids != null) {
            // Images asked for by id come in the order asked; unknown ids are left out.
            found = ids.stream().map(id -> mImages.get(parseInt("ids[]", id)))
                    .filter(Objects::nonNull).collect(Collectors.toList());
        } else {
            found = mImages.values().stream()
                    .filter(image -> categoryId == null || image.categoryId == categoryId)
                    .filter(image -> text == null || matches(image, text.toLowerCase(Locale.US)))
                    .sorted(order).collect(Collectors.toList());
        }
        return page(query, found, image -> imageJson(image, screen));
    }

    private boolean matches(Image image, String text) {
        return image.description.toLowerCase(Locale.US).contains(text)
                || image.tagIds.stream().anyMatch(tagId -> mTags.get(tagId).toLowerCase(Locale.US).contains(text));
    }

    private String tags(Map<String, List<String>> query) {
        Integer categoryId = intParam(query, "category_id", null);
        TreeSet<Integer> tagIds = new TreeSet<>();
        mImages.values().stream().filter(image -> categoryId == null || image.categoryId == categoryId)
                .forEach(image -> tagIds.addAll(image.tagIds));
        return page(query, new ArrayList<>(tagIds),
                tagId -> "{\"id\":" + tagId + ",\"title\":" + quote(mTags.get(tagId)) + "}");
    }

    private void addPopularity(int imageId, String body) {
        Image image = findImage(imageId);
        Matcher type = TYPE.matcher(body);
        if (!type.find() || !(type.group(1).equals("download") || type.group(1).equals("set"))) {
            throw new Failure(400, "invalid_parameter", "type must be download or set");
        }
        // Setting a wallpaper downloads it too, so both count for the download sort.
        synchronized (image) {
            image.downloads++;
        }
    }

    private String imageJson(Image image, int[] screen) {
        int width = screen[0];
        int height = screen[1];
        int[][] sizes = {{Math.max(1, width / 4), Math.max(1, height / 4)}, {width, height}, {height, width}, mOriginalSize};
        String[] names = {"preview_small", "adapted", "adapted_landscape", "original"};
        StringBuilder variations = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            int w = sizes[i][0];
            int h = sizes[i][1];
            // Every file of one size has the same length (see png), so one drawing gives the size.
            int size = mPngSizes.computeIfAbsent(w + "x" + h, key -> png(0, w, h).length);
            variations.append(i == 0 ? "" : ",").append(quote(names[i])).append(":{\"url\":")
                    .append(quote(url() + "files/" + image.id + "_" + names[i] + "_" + w + "x" + h + ".png"))
                    .append(",\"resolution\":{\"width\":").append(w).append(",\"height\":").append(h)
                    .append("},\"size\":").append(size).append("}");
        }
        return "{\"id\":" + image.id + ",\"category_id\":" + image.categoryId
                + ",\"description\":" + quote(image.description) + ",\"rating\":" + image.rating
                + ",\"downloads\":" + image.downloads
                + ",\"uploaded_at\":" + quote(dateFormat().format(new Date(image.uploadedAt)))
                + ",\"variations\":{" + variations + "}}";
    }

    /**
     * The list envelope: the page at offset/limit, with count = all matches.
     */
    private <T> String page(Map<String, List<String>> query, List<T> items, Function<T, String> toJson) {
        int limit = intParam(query, "limit", DEFAULT_LIMIT);
        int offset = intParam(query, "offset", 0);
        if (limit < 1 || limit > MAX_LIMIT) {
            throw new Failure(400, "invalid_parameter", "limit must be from 1 to " + MAX_LIMIT);
        }
        if (offset < 0) {
            throw new Failure(400, "invalid_parameter", "offset must not be negative");
        }
        String page = items.stream().skip(offset).limit(limit).map(toJson).collect(Collectors.joining(","));
        return "{\"count\":" + items.size() + ",\"response_time\":" + quote(dateFormat().format(new Date()))
                + ",\"items\":[" + page + "]}";
    }

    private Image findImage(int id) {
        Image image = mImages.get(id);
        if (image == null) {
            throw new Failure(404, "not_found", "no image " + id);
        }
        return image;
    }

    private static int[] screen(Map<String, List<String>> query) {
        Integer width = intParam(query, "screen[width]", null);
        Integer height = intParam(query, "screen[height]", null);
        if (width == null || height == null || width < 1 || height < 1) {
            throw new Failure(400, "invalid_parameter", "screen[width] and screen[height] must be given, above 0");
        }
        return new int[] {width, height};
    }

    private static Integer intParam(Map<String, List<String>> query, String name, Integer fallback) {
        String value = first(query, name);
        return value == null ? fallback : Integer.valueOf(parseInt(name, value));
    }

    private static int parseInt(String name, String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Failure(400, "invalid_parameter", name + " must be a number");
        }
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                query.computeIfAbsent(name, key -> new ArrayList<>()).add(equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            throw new Failure(400, "invalid_parameter", "bad query encoding");
        }
    }

    private static int color(Image image) {
        return Color.HSBtoRGB(image.id * 0.618034f % 1f, 0.55f, 0.85f);
    }

    /**
     * A 1-bit palette PNG whose pixels all take entry 0: the colour lives only in the palette, so
     * the file's length depends on its size alone.
     */
    private static byte[] png(int rgb, int width, int height) {
        byte[] r = {(byte) (rgb >> 16), (byte) (rgb >> 16)};
        byte[] g = {(byte) (rgb >> 8), (byte) (rgb >> 8)};
        byte[] b = {(byte) rgb, (byte) rgb};
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY,
                new IndexColorModel(1, 2, r, g, b));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String error(String type, String message) {
        return "{\"error\":{\"type\":" + quote(type) + ",\"message\":" + quote(message) + "}}";
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
