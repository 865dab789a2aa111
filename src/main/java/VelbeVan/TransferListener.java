package VelbeVan;

/** Hears the events of a transfer: status, errors, progress, data, messages, parts, headers and files. */
public interface TransferListener
{
    void onFileEvent(String name, String path, boolean incoming, long size, String status);

    void onStatus(int code);

    void onError(int code, String message);

    void onProgress(int percent);

    void onData(int direction, long offset, int length, byte[] data);

    void onMessage(String message);

    void onPart(byte[] data, String name, String contentType, String encoding, boolean[] flags);

    void onHeader(String name, byte[] value);
}
