/*
 * Holds a whole sound in memory as interleaved 16-bit little-endian PCM with a root-mean-square
 * gain for each 1024-sample frame, obtained either by decoding a file's first audio track through
 * MediaExtractor and MediaCodec or by recording from the microphone. load and record collect the
 * PCM and pass it to the private constructor, which computes the frame count and gains once.
 * Writing a frame range goes through toBytes, then either through an AAC encoder into
 * AudioFileUtils.writeMp4 or straight behind a WAV header. Long work reports to a
 * LoadProgressListener, whose false return stops decoding or recording.
 */
package com.Soldania.audiotone.Ringdroid.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import app.wav.WavHeader;

import com.Soldania.audiotone.Ringdroid.atom.AudioFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Audio decoded to 16-bit PCM, split into frames of SAMPLES_PER_FRAME samples per channel, each
 * with a gain for the waveform.
 */
public class AudioFile {
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int RECORD_RATE = 44100;
    private static final long TIMEOUT_US = 10000;
    private static final String AAC = "audio/mp4a-latm";

    private final int sampleRate;
    private final int channels;
    private final ShortBuffer samples;
    private final int numSamples;
    private final int numFrames;
    private final int[] frameGains;

    /**
     * Returning false stops the work; load then gives null, while record keeps what it has
     * recorded so far.
     */
    public interface LoadProgressListener {
        boolean onProgress(double fractionComplete);
    }

    private AudioFile(int sampleRate, int channels, byte[] pcm) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // Counts samples per channel; trailing values that do not fill every channel are dropped.
        numSamples = samples.capacity() / channels;
        // Rounds up, so a short tail still gets a frame: 2500 mono samples give 3 frames, the last
        // one with 452 samples.
        numFrames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int start = frame * SAMPLES_PER_FRAME * channels;
            int end = Math.min(start + SAMPLES_PER_FRAME * channels, numSamples * channels);
            double sum = 0;
            for (int i = start; i < end; i++) {
                // Each square is at most 32768 * 32768, which still fits in an int before it is
                // added to the double sum.
                sum += samples.get(i) * samples.get(i);
            }
            // Dividing by the frame's actual length keeps a short last frame from reading as
            // quieter.
            frameGains[frame] = (int) Math.sqrt(sum / (end - start));
        }
    }

    /** Decodes the first audio track; null if there is none or the listener stopped the work. */
    public static AudioFile load(String path, LoadProgressListener listener) throws IOException {
        File file = new File(path);
        // A missing path or a directory fails here rather than inside MediaExtractor.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int track = 0; track < extractor.getTrackCount(); track++) {
                MediaFormat format = extractor.getTrackFormat(track);
                // Only the first track whose mime type starts with audio/ is decoded; any later
                // ones are ignored.
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(track);
                    return decode(extractor, format, file.length(), listener);
                }
            }
            return null;
        } finally {
            // Released on every exit, including after decode returns or throws.
            extractor.release();
        }
    }

    private static AudioFile decode(MediaExtractor extractor, MediaFormat format, long fileSize,
                                    LoadProgressListener listener) throws IOException {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long bytesRead = 0;
            boolean inputDone = false;
            // Each pass offers at most one input buffer and takes at most one output buffer, each
            // wait lasting up to 10 ms; the loop ends only by returning on the end-of-stream
            // output buffer, on a cancel, or by an exception.
            while (true) {
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(index), 0);
                        // A negative size from readSampleData means the extractor has no samples
                        // left, so an empty buffer flagged end of stream is queued instead.
                        inputDone = size < 0;
                        if (inputDone) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                            bytesRead += size;
                            // Progress counts compressed bytes fed to the codec against the whole
                            // file size, so container overhead keeps it somewhat under 1; a false
                            // return gives null, and the finally block still releases the codec.
                            if (!listener.onProgress((double) bytesRead / fileSize)) {
                                return null;
                            }
                        }
                    }
                }
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outputFormat = codec.getOutputFormat();
                    // The decoder's output format replaces the container's rate and channel count,
                    // since those describe the PCM that is actually collected.
                    sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (index >= 0) {
                    byte[] chunk = new byte[info.size];
                    codec.getOutputBuffer(index).get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(index, false);
                    // The end-of-stream buffer's own data has already been written, so the file is
                    // built from all collected PCM.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return new AudioFile(sampleRate, channels, pcm.toByteArray());
                    }
                }
            }
        } finally {
            codec.release();
        }
    }

    /** Records mono audio from the microphone until the listener, given the seconds so far, returns false. */
    public static AudioFile record(LoadProgressListener listener) throws IOException {
        // The recording buffer and each read use the minimum size the platform reports for 44100
        // Hz mono 16-bit input.
        int bufferSize = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IOException("Recording could not start");
            }
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            // Passes the seconds recorded so far at two bytes per mono sample, so 88200 bytes give
            // 1.0 second; the listener is asked before each read, so a false return stops before
            // reading again.
            while (listener.onProgress(pcm.size() / 2.0 / RECORD_RATE)) {
                int size = recorder.read(buffer, 0, buffer.length);
                if (size < 0) {
                    throw new IOException("Recording failed: " + size);
                }
                pcm.write(buffer, 0, size);
            }
            recorder.stop();
            return new AudioFile(RECORD_RATE, 1, pcm.toByteArray());
        } finally {
            recorder.release();
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public ShortBuffer getSamples() {
        return samples;
    }

    public int getNumSamples() {
        return numSamples;
    }

    /** Encodes the frames to AAC in an MP4 file; throws where no AAC encoder is there. */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // 64 kbit/s per channel, for example 128000 for stereo; the same value goes into the MP4
        // header.
        int bitRate = 64000 * channels;
        MediaFormat format = MediaFormat.createAudioFormat(AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        String encoder = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        if (encoder == null) {
            throw new IOException("No AAC encoder");
        }
        // numFrames here is the parameter, which hides the field of the same name; the PCM range
        // is copied out once and fed to the encoder from this wrapper.
        ByteBuffer pcm = ByteBuffer.wrap(toBytes(startFrame, numFrames));
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        // Sizes of the encoded frames in order; the array doubles when full and is cut to count
        // before writing.
        int[] frameSizes = new int[16];
        int count = 0;
        MediaCodec codec = MediaCodec.createByCodecName(encoder);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer input = codec.getInputBuffer(index);
                        int size = Math.min(input.remaining(), pcm.remaining());
                        // Presentation time from the byte position: bytes divided by 2 per channel
                        // sample give the sample index, which is then turned into microseconds.
                        // Example: 8192 bytes of stereo at 44100 Hz is 2048 samples, 46439
                        // microseconds.
                        long timeUs = pcm.position() / (2L * channels) * 1000000 / sampleRate;
                        input.put(pcm.array(), pcm.position(), size);
                        pcm.position(pcm.position() + size);
                        // Once the PCM is used up, an empty buffer carries the end-of-stream flag
                        // and no more input is offered.
                        inputDone = size == 0;
                        codec.queueInputBuffer(index, 0, size, timeUs,
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index >= 0) {
                    // Codec config output is left out, since writeMp4 builds its own decoder
                    // config; only real frames enter mdat and frameSizes.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        byte[] frame = new byte[info.size];
                        codec.getOutputBuffer(index).get(frame);
                        encoded.write(frame);
                        if (count == frameSizes.length) {
                            frameSizes = Arrays.copyOf(frameSizes, count * 2);
                        }
                        frameSizes[count++] = info.size;
                    }
                    codec.releaseOutputBuffer(index, false);
                    // The loop runs until the encoder passes on the end-of-stream flag, so every
                    // frame queued before it is drained.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            codec.stop();
        } finally {
            codec.release();
        }
        AudioFileUtils.writeMp4(outputFile, sampleRate, channels, bitRate,
                Arrays.copyOf(frameSizes, count), encoded.toByteArray());
    }

    public void writeWavFile(File outputFile, int startFrame, int numFrames) throws IOException {
        byte[] data = toBytes(startFrame, numFrames);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            // The header takes the count of sample frames: 4096 bytes of stereo give 1024.
            out.write(WavHeader.createHeader(sampleRate, channels, data.length / (2 * channels)));
            out.write(data);
        }
    }

    /** The frames' samples as 16-bit little-endian bytes; the last frame may be shorter. */
    private byte[] toBytes(int startFrame, int numFrames) {
        // start and end count samples per channel, and end is clamped to numSamples. Example:
        // startFrame 2 and numFrames 3 over 4500 samples give start 2048 and end 4500, so 2452
        // samples.
        int start = startFrame * SAMPLES_PER_FRAME;
        int end = Math.min(start + numFrames * SAMPLES_PER_FRAME, numSamples);
        // A duplicate has its own position and limit, so the shared samples buffer is not moved.
        ShortBuffer range = samples.duplicate();
        range.position(start * channels).limit(end * channels);
        ByteBuffer bytes = ByteBuffer.allocate((end - start) * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The short view keeps the buffer's little-endian byte order, so the output has the same
        // layout as the stored PCM.
        bytes.asShortBuffer().put(range);
        return bytes.array();
    }
}
