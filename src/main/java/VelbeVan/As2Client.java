package VelbeVan;

public class As2Client extends AbstractClient
  implements LogListener, TransferListener
{
    private ProtocolClient client = null;
    private ClientListener listener = null;
    private boolean ready = false;
    private boolean calculateProcessingPercent = false;
    private boolean logonAfterProcessing = false;

    /**
     * Any exception from the initial security, retry or timeout setup is discarded, so
     * construction does not fail on it. The events are forwarded only when the creator implements
     * ClientListener.
     */
    public As2Client(Object creator, Object logger)
    {
        super(new ClientSettings(), logger);
        setFromAddressValue("1.0");
        client = new ProtocolClient(this, logger);
        try {
             client.setSecurityMode(2);
             client.setRetries(3);
             setTimeoutValue(defaultTimeout);
        } catch (Exception ex) {}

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
            super.handleSetting(config);
        }
        else if (config.matches("LogDebug")) {
            super.handleSetting(config);
        }
        else {
            return client.getSetting(config);
        }
        return "";
    }

    @Override
    protected void initHeaders() {
        // These names are assigned before the base call runs.
        fromHeader = "AS3-From";
        toHeader = "AS3-To";
        versionHeader = "AS3-Version";
        super.initHeaders();
    }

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

    /**
     * Every callback below is dropped when no listener is set.
     */
    @Override
    public void logMessage(String s, int i, String caller)
    {
        if (listener != null) {
            listener.logMessage(s, i, caller);
        }
    }

    @Override
    public void logError(int icode, String caller)
    {
        if (listener != null) {
            listener.logError(icode, caller);
        }
    }

    public void setFilename(String name)
        throws CryptoException
    {
        client.setFilename(name);
    }

    /**
     * Replaces the protocol client, which discards its settings. The defaults must match the
     * constructor.
     */
    @Override
    public void reset()
    {
        super.reset();

        setFromAddressValue("1.0");
        ready = false;

        client = new ProtocolClient(this, settings);
        try {
            client.setSecurityMode(2);
            client.setRetries(3);
            setTimeoutValue(defaultTimeout);
        } catch (Exception ex) {}
    }

    @Override
    public void connect()
        throws CryptoException
    {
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
        // A null client is tolerated here, so this call cannot throw.
        if (client != null) {
            client.setTimeoutValue(value);
        }
    }

    @Override
    public void setAllowRetry(boolean retry)
        throws CryptoException
    {
        // The flag is stored on this object even when there is no client to forward it to.
        super.setAllowRetry(retry);
        if (client != null) {
            client.setAllowRetry(retry);
        }
    }

    @Override
    public void onFileEvent(String a, String b, boolean c, long d, String e)
    {
        if (listener != null) {
            listener.onFileEvent(a, b, c, d, e);
        }
    }

    @Override
    public void onStatus(int correct)
    {
        if (listener != null) {
            listener.onStatus(correct);
        }
    }

    @Override
    public void onError(int a, String b)
    {
        if (listener != null) {
            listener.onError(a, b);
        }
    }

    @Override
    public void onProgress(int a)
    {
        if (listener != null) {
            listener.onProgress(a);
        }
    }

    @Override
    public void onData(int a, long b, int c, byte[] d)
    {
        if (listener != null) {
            listener.onData(a, b, c, d);
        }
    }

    @Override
    public void onMessage(String a)
    {
        if (listener != null) {
            listener.onMessage(a);
        }
    }

    @Override
    public void onPart(byte[] a, String b, String c, String d, boolean[] e)
    {
        if (listener != null) {
            listener.onPart(a, b, c, d, e);
        }
    }

    @Override
    public void onHeader(String a, byte[] b)
    {
        if (listener != null) {
            listener.onHeader(a, b);
        }
    }

    @Override
    public void setCertificateStore(CertificateStore store)
        throws CryptoException
    {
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
        client.setRetries(value);
    }
}
