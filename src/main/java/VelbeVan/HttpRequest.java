package VelbeVan;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.SSLContext;

/**
 * The library's HTTP request. Its settings are set by config lines, by its setters or from a
 * ConnectRequest, and read when it is sent: url, requesttype (the method, GET by default), ApiKey
 * (sent as a bearer token), Timeout (seconds, 60 by default), FollowRedirects (0 never, 1 always,
 * 2 within a scheme), KeepAlive (true: every send goes through one connection pool), SSLProvider
 * (1: the JDK's own TLS provider, SunJSSE; else the platform's default), Headers ("Name: value"
 * lines), Accept (the media type asked for, set by setFormat), EncodeURL (true: what a URL may not
 * hold is percent-encoded) and PostData (a JSON body).
 * The rows of a JSON body come from JsonRowReader: the row path is setRowPath
 * (repeatelementxpath) or the deepest path given to addPath; setRootPath, the other addPath
 * paths, subrepeatelement# and subrepeatelement (prefixed) are lent paths; put maps a column to a
 * path.
 */
public class HttpRequest {
    private final ConnectRequest settings = new ConnectRequest();
    private final Set<String> paths = new LinkedHashSet<String>();
    private final Map<String, String> columns = new LinkedHashMap<String, String>();
    private HttpClient client;
    private byte[] transferredData;

    /**
     * settings: those to start from (null for none). owner: the object the request works for; the
     * transfer does not use it.
     */
    public HttpRequest(ConnectRequest settings, Object owner) {
        if (settings != null) {
            this.settings.setAll(settings);
        }
    }

    /** Takes a "Name=value" line; a bare name gives the setting's value instead ("" when unset). */
    public String config(String line) {
        SettingLine setting = new SettingLine(line);
        if (setting.isBare()) {
            return StringUtil.defaultIfEmpty(settings.getParameter(setting.getName()), "");
        }
        settings.set(setting.getName(), setting.getValue());
        return "";
    }

    /** Takes every setting of other, in place of the values held under the same names. */
    public void configure(ConnectRequest other) {
        settings.setAll(other);
    }

    public void setUrl(String url) {
        settings.set("url", url);
    }

    public void setMethod(String method) {
        settings.set("requesttype", method);
    }

    public void setRowPath(String path) {
        settings.set("repeatelementxpath", path);
    }

    public void setRootPath(String path) {
        settings.set("subrepeatelement#", path);
    }

    public void addPath(String path) {
        paths.add(path);
    }

    public void put(String column, String path) {
        columns.put(column, path);
    }

    public void setFollowRedirects(int mode) {
        settings.set("FollowRedirects", String.valueOf(mode));
    }

    public void setHeaders(String headers) {
        settings.set("Headers", headers);
    }

    public void setKeepAlive(boolean keepAlive) {
        settings.set("KeepAlive", String.valueOf(keepAlive));
    }

    public void setSslProvider(int provider) {
        settings.set("SSLProvider", String.valueOf(provider));
    }

    public void setFormat(DataFormat format) {
        settings.set("Accept", format.getMediaType());
    }

    /** The body of the last response. */
    public byte[] getTransferredData() {
        return transferredData;
    }

    public void get(String url) throws AirtableException {
        setUrl(url);
        setMethod("GET");
        send(null);
    }

    /**
     * Sends the request. A status of 400 or more fails with the status as the error's code and the
     * body as its text. With a handler, each row of the body is handed to it.
     */
    public void send(RecordHandler handler) throws AirtableException {
        String url = settings.getParameter("url");
        if (StringUtil.toBoolean(settings.getParameter("EncodeURL"), false)) {
            url = encodeUrl(url);
        }
        String method = StringUtil.defaultIfEmpty(settings.getParameter("requesttype"), "GET").toUpperCase();
        int timeout = StringUtil.parseInt(settings.getParameter("Timeout"), 60);
        String postData = StringUtil.defaultIfEmpty(settings.getParameter("PostData"), null);
        HttpResponse<byte[]> response;
        try {
            java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(timeout)).method(method, postData == null
                    ? java.net.http.HttpRequest.BodyPublishers.noBody()
                    : java.net.http.HttpRequest.BodyPublishers.ofString(postData));
            if (postData != null) {
                builder.header("Content-Type", "application/json");
            }
            for (String header : StringUtil.normalize(settings.getParameter("Headers")).split("\r?\n")) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    builder.header(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            if (settings.getParameter("Accept") != null) {
                builder.header("Accept", settings.getParameter("Accept"));
            }
            if (!StringUtil.isNullOrEmpty(settings.getApiKey())) {
                builder.header("Authorization", "Bearer " + settings.getApiKey());
            }
            response = getClient(timeout).send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (IOException | InterruptedException | IllegalArgumentException | GeneralSecurityException ex) {
            throw new AirtableException("", method + " " + url + ": " + StringUtil.getErrorMessage(ex), ex);
        }
        transferredData = response.body();
        String body = StringUtil.decode(transferredData);
        if (response.statusCode() >= 400) {
            throw new AirtableException(String.valueOf(response.statusCode()), body);
        }
        if (handler != null) {
            for (Record row : readRows(body)) {
                handler.handle(row);
            }
        }
    }

    private HttpClient getClient(int timeout) throws AirtableException, GeneralSecurityException {
        if (client != null) {
            return client;
        }
        int redirects = StringUtil.parseInt(settings.getParameter("FollowRedirects"), 0);
        HttpClient.Builder builder = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(timeout))
            .followRedirects(redirects == 0 ? HttpClient.Redirect.NEVER
                : redirects == 1 ? HttpClient.Redirect.ALWAYS : HttpClient.Redirect.NORMAL);
        if (StringUtil.equal(settings.getParameter("SSLProvider"), "1")) {
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(null, null, null);
            builder.sslContext(context);
        }
        HttpClient newClient = builder.build();
        if (StringUtil.toBoolean(settings.getParameter("KeepAlive"), false)) {
            client = newClient;
        }
        return newClient;
    }

    private List<Record> readRows(String body) throws AirtableException {
        String rowPath = settings.getParameter("repeatelementxpath");
        for (String path : rowPath == null ? paths : Set.<String>of()) {
            if (rowPath == null || JsonReader.steps(path).size() > JsonReader.steps(rowPath).size()) {
                rowPath = path;
            }
        }
        JsonRowReader reader = new JsonRowReader(StringUtil.defaultIfEmpty(rowPath, "/json/"));
        for (String path : paths) {
            reader.lend(path, false);
        }
        for (String path : settings.getValues("subrepeatelement#")) {
            reader.lend(path, false);
        }
        for (String path : settings.getValues("subrepeatelement")) {
            reader.lend(path, true);
        }
        for (Map.Entry<String, String> column : columns.entrySet()) {
            reader.map(column.getKey(), column.getValue());
        }
        try {
            return reader.read(body);
        } catch (IOException ex) {
            throw new AirtableException("", StringUtil.getErrorMessage(ex), ex);
        }
    }

    private static String encodeUrl(String url) {
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            encoded.append(c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0 ? String.valueOf((char) c)
                : String.format("%%%02X", c));
        }
        return encoded.toString();
    }
}
