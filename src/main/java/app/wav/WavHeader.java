/*
 * Builds the 44-byte header of a canonical RIFF/WAVE file for 16-bit PCM audio from a sample rate,
 * a channel count and a frame count. The constructor works out the bytes per frame and fills the
 * buffer once; createHeader is the static entry point that returns those bytes, and toString
 * prints them as hex. Every multi-byte field is written little-endian.
 */
package app.wav;

public class WavHeader {
    private byte[] header = null;
    private int blockAlign;
    private int sampleRate;
    private int channels;
    private int frameCount;

    public WavHeader(int sampleRate, int channels, int frameCount) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.frameCount = frameCount;
        // Each frame holds one 16-bit sample per channel, so a stereo frame takes 4 bytes.
        blockAlign = channels * 2;
        header = null;

        buildHeader();
    }

    private void buildHeader() {
        byte[] buffer = new byte[44];
        int ival;

        /* ChunkID */
        System.arraycopy(new byte[]{'R', 'I', 'F', 'F'}, 0, buffer, 0, 4);

        /* Chunk Size */
        ival = 36 + frameCount * blockAlign;
        // The chunk size covers the 36 header bytes after this field plus the data; for 44100 Hz
        // stereo with 1000 frames it is 36 + 4000 = 4036, written as c4 0f 00 00.
        buffer[4] = (byte) (ival & 0xff);
        buffer[5] = (byte) ((ival >> 8) & 0xff);
        buffer[6] = (byte) ((ival >> 16) & 0xff);
        buffer[7] = (byte) ((ival >> 24) & 0xff);

        /* Format */
        System.arraycopy(new byte[]{'W', 'A', 'V', 'E'}, 0, buffer, 8, 4);

        /* Subchunk1 ID */
        System.arraycopy(new byte[]{'f', 'm', 't', ' '}, 0, buffer, 12, 4);

        /* Subchunk1 size */
        System.arraycopy(new byte[]{16, 0, 0, 0}, 0, buffer, 16, 4);

        /* Audiofmt */
        System.arraycopy(new byte[]{1, 0}, 0, buffer, 20, 2);

        /* Number of channels */
        ival = channels;
        buffer[22] = (byte) (ival & 0xff);
        buffer[23] = (byte) ((ival >> 8) & 0xff);

        /* Sample rate */
        ival = sampleRate;
        buffer[24] = (byte) (ival & 0xff);
        buffer[25] = (byte) ((ival >> 8) & 0xff);
        buffer[26] = (byte) ((ival >> 16) & 0xff);
        buffer[27] = (byte) ((ival >> 24) & 0xff);

        /* Byte rate */
        ival = sampleRate * blockAlign;
        // The byte rate is bytes per second; the same example gives 44100 * 4 = 176400.
        buffer[28] = (byte) (ival & 0xff);
        buffer[29] = (byte) ((ival >> 8) & 0xff);
        buffer[30] = (byte) ((ival >> 16) & 0xff);
        buffer[31] = (byte) ((ival >> 24) & 0xff);

        /* Block align */
        ival = blockAlign;
        buffer[32] = (byte) (ival & 0xff);
        buffer[33] = (byte) ((ival >> 8) & 0xff);

        /* Bits per sample */
        System.arraycopy(new byte[]{16, 0}, 0, buffer, 34, 2);

        /* Subchunk2 ID */
        System.arraycopy(new byte[]{'d', 'a', 't', 'a'}, 0, buffer, 36, 4);

        /* Subchunk2 size */
        ival = frameCount * blockAlign;
        // The data size counts only the sample bytes that follow the header, 4000 in the example.
        buffer[40] = (byte) (ival & 0xff);
        buffer[41] = (byte) ((ival >> 8) & 0xff);
        buffer[42] = (byte) ((ival >> 16) & 0xff);
        buffer[43] = (byte) ((ival >> 24) & 0xff);

        header = buffer;
    }

    public static byte[] createHeader(int rate, int channels, int framecount) {
        return (new WavHeader(rate, channels, framecount)).header;
    }

    public String toString() {
        if (header == null)
            return "";

        String s = "";
        int cnt = 0;
        for (byte b : header) {
            // Bytes print as two hex digits each, with a space after every four bytes and a new
            // line after every 32, so the 44-byte header gives one line of eight groups and a
            // second line of three.
            boolean ln = (cnt > 0) && (cnt % 32) == 0;
            boolean sp = (cnt > 0) && (cnt % 4) == 0 && !ln;
            s += ln
                    ? "\n"
                    : sp
                    ? " "
                    : "";

            s += String.format("%02x", b);
            cnt++;
        }

        return s;
    }
}
