package VelbeVan;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

/** This machine's node id, which the licence server binds a licence to. */
final class NodeInfo {
    private NodeInfo() {
    }

    /**
     * 16 hex digits of the SHA-256 of the machine's hardware (MAC) addresses, sorted, and its
     * operating system's name and architecture: the same on every call on one machine.
     */
    static String getNodeId() {
        List<String> parts = new ArrayList<String>();
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = network.getHardwareAddress();
                if (address != null) {
                    parts.add(HexFormat.of().formatHex(address));
                }
            }
        } catch (Exception ex) {
            // a machine whose interfaces cannot be read is known by its system alone
        }
        Collections.sort(parts);
        parts.add(System.getProperty("os.name") + "/" + System.getProperty("os.arch"));
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(String.join(";", parts).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().withUpperCase().formatHex(hash, 0, 8);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
