/*
 * Tests As2Client against a proxy listener that records each callback into a list. A callback is
 * stored as its method name, plus its argument when there is exactly one. The tests cover settings
 * and how they read back, the header map, and connecting to a loopback server thread that sends
 * one greeting line. They also cover event forwarding, reset to defaults, and values passed
 * through to the certificate, envelope and encryption getters.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class As2ClientTest {
    private final List<String> heard = new ArrayList<String>();
    /**
     * Each listener call appends the method name, and appends the argument too when args.length is
     * 1. So onStatus(220) is stored as onStatus220, while a two-argument call such as onError
     * stores only its name.
     */
    private final ClientListener listener = (ClientListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {ClientListener.class}, (proxy, method, args) -> heard.add(method.getName() + (args.length == 1 ? args[0] : "")));
    private final As2Client client = new As2Client(listener, null);

    /**
     * Opens a loopback server on a free port (port 0, backlog 1) and points the client at it. A
     * background thread accepts one connection, writes the greeting, then blocks on one read,
     * which keeps the socket open until the client sends a byte or closes.
     */
    private ServerSocket partner(String greeting) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        client.config("Host=" + server.getInetAddress().getHostAddress());
        client.config("Port=" + server.getLocalPort());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getOutputStream().write(greeting.getBytes());
                socket.getInputStream().read();
            } catch (IOException ex) {
            }
        }).start();
        return server;
    }

    @Test
    void settings() {
        // Each row holds the key, the value written and the value expected back. The read uses the
        // lower-cased key, so lookups ignore case. Boolean settings come back in the client's own
        // form: True for LogonAfterProcessing, and true for yes or 1.
        String[][] settings = {{"Timeout", "30", "30"}, {"LogonAfterProcessing", "true", "True"}, {"MaskSensitive", "yes", "true"},
            {"CalculateProcessingPercentDone", "1", "true"}, {"LogFilename", "as3.log", "as3.log"}, {"Partner", "acme", "acme"}};
        for (String[] setting : settings) {
            client.config(setting[0] + "=" + setting[1]);
            assertEquals(setting[2], client.config(setting[0].toLowerCase()));
        }
        // A value that is not a boolean is refused with code 202.
        assertEquals(202, assertThrows(CryptoException.class, () -> client.config("MaskSensitive=maybe")).getCode());
    }

    @Test
    void headers() {
        client.setFromAddress("us");
        client.setToAddress("them");
        client.setVersion("1.2");
        assertEquals("{AS3-From=us, AS3-To=them, AS3-Version=1.2}", client.getHeaders().toString());
    }

    @Test
    void connect() throws Exception {
        try (ServerSocket server = partner("220 ready\r\n")) {
            client.connect();
            assertTrue(client.isConnected());
            // After a 220 greeting, the status text, its numeric code and exactly one onStatus220
            // event are all recorded.
            assertEquals("220 ready 220 [onStatus220]", client.getStatus() + " " + client.getStatusCode() + " " + heard);
            client.disconnect();
            assertFalse(client.isConnected());
        }
        try (ServerSocket server = partner("421 busy\r\n")) {
            // A 421 greeting makes connect fail with CONNECT_ERROR.
            assertEquals(ProtocolClient.CONNECT_ERROR, assertThrows(CryptoException.class, client::connect).getCode());
        }
        // The server is closed before anything connects, so connect throws and the last event
        // heard is onError.
        partner("").close();
        assertThrows(CryptoException.class, client::connect);
        assertEquals("onError", heard.get(heard.size() - 1));
        heard.clear();
        // Port 70000 is above 65535, the highest TCP port. Because heard was cleared first, the
        // check confirms that this failure raises exactly one onError event.
        client.config("Port=70000");
        assertEquals(ProtocolClient.CONNECT_ERROR, assertThrows(CryptoException.class, client::connect).getCode());
        assertEquals(List.of("onError"), heard);
        // An empty host fails with code 202 rather than CONNECT_ERROR.
        client.config("Host=");
        assertEquals(202, assertThrows(CryptoException.class, client::connect).getCode());
    }

    @Test
    void events() {
        client.logMessage("line", 1, "test");
        client.logError(5, "test");
        // Each of these client callbacks reaches the proxy listener once, in call order, as the
        // expected list shows.
        client.onFileEvent(null, null, true, 1, null);
        client.onStatus(220);
        client.onError(1, "x");
        client.onProgress(50);
        client.onData(0, 0, 1, null);
        client.onMessage("m");
        client.onPart(null, null, null, null, null);
        client.onHeader("h", null);
        assertEquals("[logMessage, logError, onFileEvent, onStatus220, onError, onProgress50, onData, onMessagem, onPart, onHeader]", heard.toString());
        // A plain Object does not implement ClientListener, and the test expects onStatus not to
        // throw when given one.
        As2Client alone = new As2Client(new Object(), null);
        alone.onStatus(220);
    }

    @Test
    void resetRestoresDefaults() {
        client.setFromAddress("us");
        client.setToAddress("them");
        client.config("Timeout=5");
        client.config("Partner=acme");
        client.setEnvelope(new Envelope("signer"));
        // Reset clears every value set above. The expected map holds 1.0 under AS3-From, not the
        // from address.
        client.reset();
        assertEquals("{AS3-From=1.0, AS3-To=, AS3-Version=}", client.getHeaders().toString());
        assertEquals(60, client.getTimeout());
        assertEquals("", client.config("Partner"));
        assertNull(client.getEnvelope());
        assertEquals("encrypted=false, signed=false, security mode=2, key=none", client.getEncryptionInfo());
    }

    @Test
    void passThroughProperties() {
        CertificateStore store = new CertificateStore();
        Envelope certificate = new Envelope("signer"), secret = new Envelope("key");
        client.setCertificateStore(store);
        client.setEnvelope(certificate);
        client.setSecret(secret);
        client.setEncrypted(true);
        client.setSigned(true);
        client.setEncryptionKey("k1");
        assertSame(store, client.getCertificateStore());
        assertSame(secret, client.getSecret());
        assertSame(certificate, client.getEnvelope());
        // The alias is taken from the envelope, which was built with signer.
        assertEquals("signer", client.getAlias());
        assertEquals("encrypted=true, signed=true, security mode=2, key=k1", client.getEncryptionInfo());
        // Once MaskSensitive is on, the key k1 is shown as four asterisks in the encryption info.
        client.config("MaskSensitive=true");
        assertTrue(client.getEncryptionInfo().endsWith("key=****"));
    }
}
