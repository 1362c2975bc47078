/*
 * Copies 100 bytes through Streams.copyWithProgress and checks that a callback returning false
 * ends the copy only before three quarters are written.
 */
package image.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class StreamsTest {
    private final byte[] data = new byte[100];
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private boolean copy(Streams.ProgressCallback callback) throws IOException {
        // The output buffer is shared, so each copy starts from empty.
        out.reset();
        return Streams.copyWithProgress(new ByteArrayInputStream(data), out, callback, 10);
    }

    @Test
    public void copyStopsOnlyUnderThreeQuarters() throws IOException {
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        assertTrue(copy(null));
        assertArrayEquals(data, out.toByteArray());
        // A refusal at 50 of 100 is honoured, while a refusal at 80 is past three quarters and the
        // copy completes.
        assertFalse(copy((current, full) -> current < 50));
        assertEquals(50, out.size());
        assertTrue(copy((current, full) -> current < 80));
        assertArrayEquals(data, out.toByteArray());
    }
}
