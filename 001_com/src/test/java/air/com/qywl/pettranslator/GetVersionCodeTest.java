/*
 * Checks that GetVersionCode.main prints 1.0.1 by swapping System.out for a buffer, which is
 * restored in finally even if main throws.
 */
package air.com.qywl.pettranslator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest {
    @Test
    public void printsVersionCode() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("1.0.1", buffer.toString().trim());
    }
}
