/*
 * Wraps a ProtocolClient behind the AbstractClient interface. Connection, encryption, certificate
 * and timeout calls are passed to the wrapped client. The callbacks it makes back through
 * LogListener and TransferListener are forwarded to the creating object when that object is a
 * ClientListener. Settings arrive as SettingLine values through handleSetting: a bare line is
 * answered with the current value, otherwise the value is assigned, and names not kept here go to
 * the wrapped client. reset discards the wrapped client and builds a new one with the
 * constructor's security mode, retry count and timeout, so anything else set on the old client
 * must be set again.
 */
package VelbeVan;

public class As2Client extends AbstractClient
  implements LogListener, TransferListener
{
    /**
     * Created in the constructor and replaced by reset; some methods check it for null and others
     * use it directly.
     */
    private ProtocolClient client = null;
    /**
     * Set only when the creator implements ClientListener; while null, every forwarded callback is
     * dropped.
     */
    private ClientListener listener = null;
    private boolean ready = false;
    /**
     * Held for the CalculateProcessingPercentDone setting and read back through handleSetting.
     */
    private boolean calculateProcessingPercent = false;
    /**
     * Held for the LogonAfterProcessing setting and read back through handleSetting.
     */
    private boolean logonAfterProcessing = false;

    public As2Client(Object creator, Object logger)
    {
        // The base gets a new ClientSettings instance, and the same logger is handed to both the
        // base and the wrapped client.
        super(new ClientSettings(), logger);
        setFromAddressValue("1.0");
        // The client must exist before setTimeoutValue runs, because that override only writes to
        // the client and skips the call while it is null.
        client = new ProtocolClient(this, logger);
        // Sets security mode 2, three retries and the default timeout; any exception from these
        // three calls is discarded and construction continues.
        try {
             client.setSecurityMode(2);
             client.setRetries(3);
             setTimeoutValue(defaultTimeout);
        } catch (Exception ex) {}

        // Any other creator leaves listener null.
        if (creator instanceof ClientListener) {
            listener = (ClientListener)creator;
        }
    }

    @Override
    protected String handleSetting(SettingLine config) {
        if (config.matches("LogFilename")) {
            if (config.isBare()) {
                return getLogFilename();
            }
            setLogFilename(config.getValue());
        }
        else if (config.matches("CalculateProcessingPercentDone")) {
            if (config.isBare()) {
                // String concatenation gives lowercase "true" or "false", unlike the
                // "True"/"False" returned for LogonAfterProcessing.
                return "" + calculateProcessingPercent;
            }
            calculateProcessingPercent = config.getBoolean();
        }
        else if (config.matches("LogonAfterProcessing")) {
            if (config.isBare()) {
                return (logonAfterProcessing) ? "True" : "False";
            }
            logonAfterProcessing = config.getBoolean();
        }
        else if (config.matches("Timeout")) {
            if (config.isBare()) {
                return "" + client.getTimeout();
            }
            client.setTimeoutValue(config.getInteger());
        }
        else if (config.matches("MaskSensitive")) {
            if (config.isBare()) {
                return "" + client.isMaskSensitive();
            }
            client.setMaskSensitive(config.getBoolean());
        }
        else if (config.matches("LogOptions")) {
            // Both log settings are handled by the base class.
            super.handleSetting(config);
        }
        else if (config.matches("LogDebug")) {
            super.handleSetting(config);
        }
        else {
            // Every other name, bare or assigning, is answered by the wrapped client and its
            // result is returned as is.
            return client.getSetting(config);
        }
        return "";
    }

    @Override
    protected void initHeaders() {
        // The three names are set before super.initHeaders() so the base already sees them when it
        // runs.
        fromHeader = "AS3-From";
        toHeader = "AS3-To";
        versionHeader = "AS3-Version";
        super.initHeaders();
    }

    /**
     * Public setters onto the base's address and version values.
     */
    public void setFromAddress(String address)
    {
        setFromAddressValue(address);
    }

    public void setToAddress(String address)
    {
        setToAddressValue(address);
    }

    public void setVersion(String version)
    {
        setVersionValue(version);
    }

    @Override
    public void logMessage(String message, int level, String caller)
    {
        // Log callbacks from the wrapped client go to the listener, or nowhere when there is none.
        if (listener != null) {
            listener.logMessage(message, level, caller);
        }
    }

    @Override
    public void logError(int code, String caller)
    {
        if (listener != null) {
            listener.logError(code, caller);
        }
    }

    public void setFilename(String name)
        throws CryptoException
    {
        client.setFilename(name);
    }

    @Override
    public void reset()
    {
        // The base state is reset first, then the wrapped client is rebuilt.
        super.reset();

        setFromAddressValue("1.0");
        ready = false;

        // Nothing set on the previous client is copied to this one; only the defaults below are
        // applied.
        client = new ProtocolClient(this, settings);
        try {
            client.setSecurityMode(2);
            client.setRetries(3);
            // Same defaults as the constructor, and failures here are discarded too.
            setTimeoutValue(defaultTimeout);
        } catch (Exception ex) {}
    }

    @Override
    public void connect()
        throws CryptoException
    {
        // Connection state lives in the wrapped client; connect, disconnect and isConnected only
        // delegate.
        client.connect();
    }

    @Override
    public void disconnect()
        throws CryptoException
    {
        client.disconnect();
    }

    @Override
    public boolean isConnected()
    {
        return client.isConnected();
    }

    @Override
    public void setEncrypted(boolean encrypt)
        throws CryptoException
    {
        client.setEncrypted(encrypt);
    }

    @Override
    public String getStatus()
    {
        return client.getStatus();
    }

    @Override
    public void setEncryptionKey(String key)
    {
        client.setEncryptionKey(key);
    }

    @Override
    public String getEncryptionInfo()
    {
        return client.getEncryptionInfo();
    }

    @Override
    public void setMessageId(String id)
    {
        client.setMessageId(id);
    }

    @Override
    public String getAlias()
    {
        return client.getAlias();
    }

    @Override
    public void setSubjectLine(String line)
        throws CryptoException
    {
        client.setSubjectLine(line);
    }

    @Override
    public int getStatusCode()
    {
        return client.getStatusCode();
    }

    @Override
    public void setTimeout(int seconds)
        throws CryptoException
    {
        client.setTimeout(seconds);
    }

    @Override
    public int getTimeout()
    {
        return client.getTimeout();
    }

  /**
   * Set timeout field without throwing exceptions.
   */
    @Override
    public void setTimeoutValue(int value)
    {
        // A call made while client is still null is ignored.
        if (client != null) {
            client.setTimeoutValue(value);
        }
    }

    @Override
    public void setAllowRetry(boolean retry)
        throws CryptoException
    {
        // The base keeps the flag even when there is no client; a client later rebuilt by reset is
        // not given it by this method.
        super.setAllowRetry(retry);
        if (client != null) {
            client.setAllowRetry(retry);
        }
    }

    @Override
    public void onFileEvent(String name, String path, boolean incoming, long size, String status)
    {
        // Transfer callbacks are forwarded unchanged; with no listener they are dropped.
        if (listener != null) {
            listener.onFileEvent(name, path, incoming, size, status);
        }
    }

    @Override
    public void onStatus(int code)
    {
        if (listener != null) {
            listener.onStatus(code);
        }
    }

    @Override
    public void onError(int code, String message)
    {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onProgress(int percent)
    {
        if (listener != null) {
            listener.onProgress(percent);
        }
    }

    @Override
    public void onData(int direction, long offset, int length, byte[] data)
    {
        if (listener != null) {
            listener.onData(direction, offset, length, data);
        }
    }

    @Override
    public void onMessage(String message)
    {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onPart(byte[] data, String name, String contentType, String encoding, boolean[] flags)
    {
        if (listener != null) {
            // The listener receives the same data and flags arrays the client passed, so changes
            // it makes to them are seen by any code still holding those arrays.
            listener.onPart(data, name, contentType, encoding, flags);
        }
    }

    @Override
    public void onHeader(String name, byte[] value)
    {
        if (listener != null) {
            listener.onHeader(name, value);
        }
    }

    @Override
    public void setCertificateStore(CertificateStore store)
        throws CryptoException
    {
        // With no client the store is ignored, and getCertificateStore then returns null.
        if (client != null) {
            client.setCertificateStore(store);
        }
    }

    @Override
    public CertificateStore getCertificateStore()
    {
        return client != null ? client.getCertificateStore() : null;
    }

    public void setSigned(boolean enabled)
        throws CryptoException
    {
        // Ignored when there is no client.
        if (client != null) {
            client.setSigned(enabled);
        }
    }

    @Override
    public void setEnvelope(Envelope certificate)
        throws CryptoException
    {
        client.setEnvelope(certificate);
    }

    @Override
    public Envelope getEnvelope()
    {
        return client.getEnvelope();
    }

    @Override
    public void setSecret(Envelope key)
        throws CryptoException
    {
        client.setSecret(key);
    }

    @Override
    public Envelope getSecret()
    {
        return client.getSecret();
    }

    @Override
    public int getPending()
    {
        return client.getPending();
    }

    @Override
    public void setRetries(int value)
        throws CryptoException
    {
        // Replaces the retry count of three set by the constructor and by reset.
        client.setRetries(value);
    }
}
