package VelbeVan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the message clients: keeps the setting lines, the log file name and the message
 * headers, and reads setting lines through handleSetting.
 */
public abstract class AbstractClient
{
    /** The timeout, in seconds, that a new or reset client starts with. */
    protected int defaultTimeout = 60;

    protected ClientSettings settings;

    /** The header names; a subclass sets them in initHeaders before the base call. */
    protected String fromHeader;
    protected String toHeader;
    protected String versionHeader;

    protected boolean allowRetry = false;

    private String logFilename = null;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * @param logger the caller's logger; log lines reach the subclass's listeners instead
     */
    protected AbstractClient(ClientSettings settings, Object logger)
    {
        this.settings = settings;
        initHeaders();
    }

    /** Takes one setting line, as "Name=value" or a bare "Name" that reads the value back. */
    public String config(String line)
    {
        return handleSetting(new SettingLine(line));
    }

    /** Keeps the setting, or for a bare line returns its value. */
    protected String handleSetting(SettingLine config)
    {
        return settings.apply(config);
    }

    /** Starts the headers under the names set so far, with empty values. */
    protected void initHeaders()
    {
        headers.clear();
        headers.put(fromHeader, "");
        headers.put(toHeader, "");
        headers.put(versionHeader, "");
    }

    /** The message headers by name, in the order initHeaders gave them. */
    public Map<String, String> getHeaders()
    {
        return headers;
    }

    protected void setFromAddressValue(String address)
    {
        headers.put(fromHeader, address);
    }

    protected void setToAddressValue(String address)
    {
        headers.put(toHeader, address);
    }

    protected void setVersionValue(String version)
    {
        headers.put(versionHeader, version);
    }

    public String getLogFilename()
    {
        return logFilename;
    }

    public void setLogFilename(String name)
    {
        logFilename = name;
    }

    public void setAllowRetry(boolean retry)
        throws CryptoException
    {
        allowRetry = retry;
    }

    /** Drops the settings, the log file name and the header values. */
    public void reset()
    {
        settings.clear();
        logFilename = null;
        allowRetry = false;
        initHeaders();
    }

    public abstract void connect() throws CryptoException;

    public abstract void disconnect() throws CryptoException;

    public abstract boolean isConnected();

    public abstract void setEncrypted(boolean encrypt) throws CryptoException;

    public abstract String getStatus();

    public abstract void setEncryptionKey(String key);

    public abstract String getEncryptionInfo();

    public abstract void setMessageId(String id);

    public abstract String getAlias();

    public abstract void setSubjectLine(String line) throws CryptoException;

    public abstract int getStatusCode();

    public abstract void setTimeout(int seconds) throws CryptoException;

    public abstract int getTimeout();

    /** Sets the timeout without checking it. */
    public abstract void setTimeoutValue(int value);

    public abstract void setCertificateStore(CertificateStore store) throws CryptoException;

    public abstract CertificateStore getCertificateStore();

    public abstract void setEnvelope(Envelope certificate) throws CryptoException;

    public abstract Envelope getEnvelope();

    public abstract void setSecret(Envelope key) throws CryptoException;

    public abstract Envelope getSecret();

    public abstract int getPending();

    public abstract void setRetries(int value) throws CryptoException;
}
