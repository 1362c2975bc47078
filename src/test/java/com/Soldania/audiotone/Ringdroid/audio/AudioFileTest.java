/*
 * Tests AudioFile loading, WAV and MP4 writing, and recording, all against Robolectric shadows.
 * pcmFile registers generated samples as an audio/raw track; the MP4 test adds a fake AAC encoder
 * to the codec list; recording reads from an AudioRecord source. Frames hold 1024 samples each,
 * and the expected gains, sizes and offsets below follow from that.
 */
package com.Soldania.audiotone.Ringdroid.audio;

import static org.junit.Assert.*;

import android.media.MediaFormat;

import app.wav.WavHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Writes mono 8 kHz PCM to the file and serves it as its track (decoded by the pass-through codec). */
    public static String pcmFile(File file, short... samples) throws IOException {
        // Two bytes per sample, little-endian as 16-bit PCM; the same bytes go to disk and to the
        // extractor, so the path exists as a file and decodes through the shadow.
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples);
        Files.write(file.toPath(), bytes.array());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createAudioFormat("audio/raw", 8000, 1), bytes.array());
        return file.getPath();
    }

    @Test
    public void loadDecodesFramesAndGains() throws IOException {
        short[] samples = new short[1500];
        for (int i = 0; i < samples.length; i++) {
            // The first 1024 samples alternate ±300 and the other 476 are 40, so the full first
            // frame has gain 300 and the partial second frame gain 40.
            samples[i] = (short) (i < 1024 ? (i % 2 == 0 ? 300 : -300) : 40);
        }
        List<Double> progress = new ArrayList<>();
        String path = pcmFile(dir.newFile(), samples);
        AudioFile file = AudioFile.load(path, progress::add);
        assertEquals(8000, file.getSampleRate());
        assertEquals(1500, file.getNumSamples());
        assertEquals(2, file.getNumFrames());
        assertArrayEquals(new int[]{300, 40}, file.getFrameGains());
        // Index 1023 is odd, so it holds -300.
        assertEquals(-300, file.getSamples().get(1023));
        assertEquals(1.0, progress.get(progress.size() - 1), 0);

        // A listener returning false stops the load, which then returns null; an unregistered path
        // throws FileNotFoundException.
        assertNull(AudioFile.load(path, p -> false));
        assertThrows(FileNotFoundException.class, () -> AudioFile.load(path + "x", p -> true));
    }

    @Test
    public void writeWavFileWritesHeaderAndFrames() throws IOException {
        short[] samples = new short[2100];
        // Samples 1024 and 2047 begin and end frame 1, so writing that one frame must put them
        // first and last in the data chunk.
        samples[1024] = 0x1234;
        samples[2047] = -2;
        AudioFile file = AudioFile.load(pcmFile(dir.newFile(), samples), p -> true);
        File out = dir.newFile();
        file.writeWavFile(out, 1, 1);
        byte[] bytes = Files.readAllBytes(out.toPath());
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF$WAVEfmt ", new String(bytes, 0, 4) + "$" + new String(bytes, 8, 8));
        assertEquals("data", new String(bytes, 36, 4));
        // The RIFF size counts the 36 header bytes after it plus 2048 data bytes, 1024 samples ×
        // 2.
        assertEquals(36 + 2048, b.getInt(4));
        // fmt chunk size 16, PCM format 1, one channel, 8000 Hz, byte rate 16000 (8000 × 2), block
        // align 2, 16 bits per sample, then data size 2048.
        assertArrayEquals(new int[]{16, 1, 1, 8000, 16000, 2, 16, 2048},
                new int[]{b.getInt(16), b.getShort(20), b.getShort(22), b.getInt(24), b.getInt(28), b.getShort(32), b.getShort(34), b.getInt(40)});
        assertEquals(44 + 2048, bytes.length);
        assertEquals(0x1234, b.getShort(44));
        assertEquals(-2, b.getShort(44 + 2046));

        // Frames 2 to 6 hold only the 52 samples left after 2048, so output is clipped at the end
        // of the audio rather than padded.
        file.writeWavFile(out, 2, 5);
        assertEquals(44 + 52 * 2, out.length());
        assertTrue(new WavHeader(8000, 1, 1).toString().startsWith("52494646 26000000 57415645"));
    }

    @Test
    public void writeFileThrowsWithoutEncoder() throws IOException {
        AudioFile file = AudioFile.load(pcmFile(dir.newFile(), new short[100]), p -> true);
        // No encoder is registered in this test, so writeFile throws IOException.
        assertThrows(IOException.class, () -> file.writeFile(dir.newFile(), 0, 1));
    }

    @Test
    public void writeFileBoxesAacFramesInMp4() throws IOException {
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        // An encoder for audio/mp4a-latm is listed under the name aac, and a shadow codec with
        // that name does the encoding.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setIsEncoder(true).build()).build());
        // Eight bytes of PCM make one byte of "AAC".
        ShadowMediaCodec.addEncoder("aac", new ShadowMediaCodec.CodecConfig(2048, 256,
                (in, out) -> out.put(new byte[in.remaining() / 8])));
        AudioFile file = AudioFile.load(pcmFile(dir.newFile(), new short[3000]), p -> true);
        File out = dir.newFile();
        // Frames 0 to 2 cover all 3000 samples.
        file.writeFile(out, 0, 3);

        byte[] bytes = Files.readAllBytes(out.toPath());
        ByteBuffer b = ByteBuffer.wrap(bytes);
        String types = "";
        int at = 0;
        // Walks top-level boxes by their big-endian 4-byte size and 4-byte type; ending exactly on
        // the file length shows the sizes add up.
        while (at < bytes.length) {
            types += new String(bytes, at + 4, 4);
            at += b.getInt(at);
        }
        assertEquals("ftypmoovmdat", types);
        assertEquals(bytes.length, at);
        // mdat comes last and holds 750 encoded bytes (6000 PCM bytes / 8), so its size field, 8 +
        // 750, sits 758 bytes before the end.
        assertEquals(8 + 750, b.getInt(bytes.length - 758));
        String text = new String(bytes, "ISO-8859-1");
        int stsz = text.indexOf("stsz");
        // After the stsz type come version and flags, then a default size, then the count 3 and
        // the sizes: two full frames of 2048 PCM bytes give 256 each, and the last 952 samples,
        // 1904 bytes, give 238.
        assertArrayEquals(new int[]{3, 256, 256, 238}, new int[]{b.getInt(stsz + 12), b.getInt(stsz + 16), b.getInt(stsz + 20), b.getInt(stsz + 24)});
        // The one chunk offset points at the first encoded byte, just past mdat's 8-byte header,
        // which is the file length minus 750.
        assertEquals(bytes.length - 750, b.getInt(text.indexOf("stco") + 12));
    }

    @Test
    public void recordStopsWhenListenerSays() throws IOException {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Filling every byte with 1 makes each 16-bit sample 0x0101.
                Arrays.fill(data, offset, offset + size, (byte) 1);
                return size;
            }
        });
        // The listener stops recording once a full second has passed, giving exactly 44100 samples
        // at the 44.1 kHz recording rate.
        AudioFile file = AudioFile.record(seconds -> seconds < 1);
        assertEquals(44100, file.getSampleRate());
        assertEquals(44100, file.getNumSamples());
        assertEquals(0x101, file.getSamples().get(44099));
    }
}
