/*
 * Checks that StreamGobbler, run as a thread, copies each input line to the redirect stream,
 * closes its input, and echoes each line to standard output prefixed with its type and ">".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StreamGobblerTest {

    @Test
    public void copiesEachLineAndEchoesItWithTheType() throws Exception {
        ByteArrayOutputStream redirect = new ByteArrayOutputStream();
        ByteArrayOutputStream echoed = new ByteArrayOutputStream();
        boolean[] closed = {false};
        PrintStream out = System.out;
        // Standard output is swapped for a buffer so the echo can be read back, and is restored in
        // finally.
        System.setOut(new PrintStream(echoed, true));
        try {
            // close is overridden only to record that the gobbler closes its input.
            StreamGobbler g = new StreamGobbler(new ByteArrayInputStream("one\ntwo\n".getBytes()) {
                @Override
                public void close() {
                    closed[0] = true;
                }
            }, "T", redirect);
            g.start();
            // join waits for the copying thread, so both buffers are complete before the
            // assertions.
            g.join();
        } finally {
            System.setOut(out);
        }
        assertEquals("one" + System.lineSeparator() + "two" + System.lineSeparator(), redirect.toString());
        assertTrue(closed[0]);
        assertTrue(echoed.toString(), echoed.toString().contains("T>one") && echoed.toString().contains("T>two"));
    }
}
