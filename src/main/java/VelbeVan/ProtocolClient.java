package VelbeVan;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The connection behind As2Client. It keeps the message settings it is given, and connects to the
 * AS3 partner named by the Host and Port settings; the partner's greeting reply ("220 ready") is
 * its status.
 */
public class ProtocolClient
{
    /** The error code of a connection that fails or is refused. */
    public static final int CONNECT_ERROR = 301;

    private final TransferListener events;
    private final ClientSettings settings;
    private Socket socket = null;
    private String status = "";
    private int statusCode = 0;
    private int timeout = 0;
    private int securityMode = 0;
    private int retries = 0;
    private boolean allowRetry = false;
    private boolean maskSensitive = false;
    private boolean encrypted = false;
    private boolean signed = false;
    private String encryptionKey = null;
    private String filename = null;
    private String subjectLine = null;
    private String messageId = null;
    private CertificateStore certificateStore = null;
    private Envelope envelope = null;
    private Envelope secret = null;

    public ProtocolClient(TransferListener events, ClientSettings settings)
    {
        this.events = events;
        this.settings = settings;
    }

    /** Takes the settings of its owner, the client it works for; the logger is not used. */
    public ProtocolClient(TransferListener owner, Object logger)
    {
        this(owner, ((AbstractClient) owner).settings);
    }

    /** Keeps a setting it does not know, or for a bare line returns its value. */
    public String getSetting(SettingLine config)
    {
        return settings.apply(config);
    }

    /**
     * Connects to Host:Port and reads the partner's greeting. A refused connection, a closed one, a
     * port or timeout out of range or a reply code from 400 up fails with CONNECT_ERROR, which the
     * listener hears first.
     */
    public void connect()
        throws CryptoException
    {
        String host = settings.get("Host").getValue();
        int port = settings.get("Port").getInteger();
        if (host.length() == 0) {
            throw new CryptoException(202, "The Host setting is empty.");
        }
        Socket connection = new Socket();
        try {
            connection.connect(new InetSocketAddress(host, port), timeout * 1000);
            connection.setSoTimeout(timeout * 1000);
            String reply = readLine(connection.getInputStream());
            int code = reply.length() < 3 ? -1 : Integer.parseInt(reply.substring(0, 3));
            if (code < 100 || code >= 400) {
                throw new IOException("The partner refused: " + reply);
            }
            socket = connection;
            status = reply;
            statusCode = code;
        } catch (IOException | IllegalArgumentException ex) {
            try {
                connection.close();
            } catch (IOException closeError) {}
            String message = "Cannot connect to " + host + ":" + port + ": " + StringUtil.getErrorMessage(ex);
            events.onError(CONNECT_ERROR, message);
            throw new CryptoException(CONNECT_ERROR, message);
        }
        events.onStatus(statusCode);
    }

    /** Reads one reply line, without its CR LF. */
    private static String readLine(InputStream input)
        throws IOException
    {
        StringBuilder line = new StringBuilder();
        for (int c = input.read(); c != '\n'; c = input.read()) {
            if (c < 0) {
                throw new IOException("The partner closed the connection.");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public void disconnect()
        throws CryptoException
    {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ex) {
            throw new CryptoException(CONNECT_ERROR, StringUtil.getErrorMessage(ex));
        } finally {
            socket = null;
        }
    }

    public boolean isConnected()
    {
        return socket != null;
    }

    /** The last reply line of the partner. */
    public String getStatus()
    {
        return status;
    }

    /** The code of the last reply of the partner. */
    public int getStatusCode()
    {
        return statusCode;
    }

    /** The bytes the partner has sent that are not read yet. */
    public int getPending()
    {
        try {
            return socket == null ? 0 : socket.getInputStream().available();
        } catch (IOException ex) {
            throw new CryptoException(CONNECT_ERROR, StringUtil.getErrorMessage(ex));
        }
    }

    /** Whether messages are encrypted and signed, the security mode and the key, masked when sensitive values are. */
    public String getEncryptionInfo()
    {
        String key = encryptionKey == null ? "none" : maskSensitive ? "****" : encryptionKey;
        return "encrypted=" + encrypted + ", signed=" + signed + ", security mode=" + securityMode + ", key=" + key;
    }

    /** The alias of the certificate that messages are signed with, null when none. */
    public String getAlias()
    {
        return envelope == null ? null : envelope.getAlias();
    }

    /** Fails with code 202 for a negative value. */
    public void setTimeout(int seconds)
        throws CryptoException
    {
        if (seconds < 0) {
            throw new CryptoException(202, "The timeout cannot be negative: " + seconds);
        }
        timeout = seconds;
    }

    public void setTimeoutValue(int value)
    {
        timeout = value;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public boolean isMaskSensitive()
    {
        return maskSensitive;
    }

    public void setMaskSensitive(boolean mask)
    {
        maskSensitive = mask;
    }

    public void setSecurityMode(int mode)
    {
        securityMode = mode;
    }

    public void setRetries(int value)
    {
        retries = value;
    }

    public void setAllowRetry(boolean retry)
    {
        allowRetry = retry;
    }

    public void setEncrypted(boolean encrypt)
    {
        encrypted = encrypt;
    }

    public void setSigned(boolean enabled)
    {
        signed = enabled;
    }

    public void setEncryptionKey(String key)
    {
        encryptionKey = key;
    }

    public void setFilename(String name)
    {
        filename = name;
    }

    public void setSubjectLine(String line)
    {
        subjectLine = line;
    }

    public void setMessageId(String id)
    {
        messageId = id;
    }

    public void setCertificateStore(CertificateStore store)
    {
        certificateStore = store;
    }

    public CertificateStore getCertificateStore()
    {
        return certificateStore;
    }

    public void setEnvelope(Envelope certificate)
    {
        envelope = certificate;
    }

    public Envelope getEnvelope()
    {
        return envelope;
    }

    public void setSecret(Envelope key)
    {
        secret = key;
    }

    public Envelope getSecret()
    {
        return secret;
    }
}
