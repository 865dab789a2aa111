/*
 * Checks that licence activation rejects missing or wrong input before sending anything, and that
 * trial and keyed activation requests are built with the expected query string, fail, and write
 * nothing. The activate helper builds a ConnectRequest from name/value pairs and returns the
 * AirtableException that handle must throw.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Licence activation: its checks, and its request, refused (issue 7). */
class LicenseActivatorTest {
    /**
     * JUnit gives each test a new empty directory, so a file count of zero shows that the failed
     * activation wrote nothing.
     */
    @TempDir
    Path dir;

    /**
     * Pairs are read two at a time as setting name, then value, so the arguments must come in an
     * even count.
     */
    static AirtableException activate(String... pairs) {
        ConnectRequest request = new ConnectRequest();
        for (int i = 0; i < pairs.length; i += 2) {
            request.set(pairs[i], pairs[i + 1]);
        }
        return assertThrows(AirtableException.class, () -> new LicenseActivator().handle(request));
    }

    @Test
    void checksRefuseMissingOrWrongInput() throws Exception {
        String at = dir.toString();
        // Without a ProductKey, both Name and Email are required. The case on the next line but
        // one shows that a ProductKey alone needs neither, only FileLocation.
        assertEquals("The 'Name' is required.", activate("Email", "a@b.example", "FileLocation", at).getMessage());
        assertEquals("The 'Email' is required.", activate("Name", "Ann", "FileLocation", at).getMessage());
        assertEquals("The 'FileLocation' is required.", activate("ProductKey", "K1").getMessage());
        // The location is checked in two steps: first it must exist, then it must be a directory.
        // A plain file passes the first check and fails the second.
        String missing = dir.resolve("missing").toString();
        assertEquals("The location doesn't exist. '" + missing + "'",
            activate("ProductKey", "K1", "FileLocation", missing).getMessage());
        String file = Files.writeString(dir.resolve("f.txt"), "x").toString();
        assertEquals("The FileLocation should be a directory name.",
            activate("ProductKey", "K1", "FileLocation", file).getMessage());
    }

    @Test
    void trialRequestIsSentAndRefused() throws Exception {
        AirtableException refused = activate("Name", "Ann Lee", "Email", "ann@b.example", "FileLocation", dir.toString());
        // For a trial the query carries a=itrial, exp=0 and canemail=0, and the space in "Ann Lee"
        // is sent as %20. The same request line starts both the wrapped message and the cause's
        // message.
        String sent = "GET https://license.vendor.example/lic/?prod=" + ProductInfo.productCode + "&nodeid="
            + NodeInfo.getNodeId() + "&bld=" + ProductInfo.build + "&c=1&setup=true&a=itrial&exp=0"
            + "&name=Ann%20Lee&email=ann@b.example&canemail=0: ";
        assertTrue(refused.getMessage().startsWith("Unable to download trial license file: " + sent), refused.getMessage());
        assertTrue(refused.getCause().getMessage().startsWith(sent));
        assertEquals(0, Files.list(dir).count());
    }

    @Test
    void keyedRequestLeavesOutNameWithoutEmailAndIsRefused() throws Exception {
        // A keyed request sends the key as sno with rtk=true and a=xset. Because Email is missing,
        // the name is dropped too, so no name= parameter appears.
        String message = activate("ProductKey", "K1", "Name", "Ann", "FileLocation", dir.toString()).getMessage();
        assertTrue(message.startsWith("Unable to download license file: GET https://license.vendor.example/lic/?"), message);
        assertTrue(message.contains("&c=1&setup=true&sno=K1&rtk=true&a=xset: ") && !message.contains("name="), message);
        assertEquals(0, Files.list(dir).count());
    }
}
