package VelbeVan;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A growing byte buffer. toByteArray hands out what was written since it was last read.
 */
public class ByteSink extends ByteArrayOutputStream {
    @Override
    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    public void write(byte[] data, int count) {
        write(data, 0, count);
    }

    /** Writes the text's UTF-8 bytes. */
    public void append(String text) {
        write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public synchronized byte[] toByteArray() {
        byte[] data = super.toByteArray();
        reset();
        return data;
    }
}
