/*
 * Builds an MP4 file by hand from already encoded AAC frames, nesting Atom objects into the ftyp,
 * moov and mdat layout and writing them in that order, and offers a check that a written file
 * decodes again. The sample table puts every frame in one chunk, so a single chunk offset,
 * computed once moov's size is known, points into mdat at the first frame.
 */
package com.Soldania.audiotone.Ringdroid.atom;

import com.Soldania.audiotone.Ringdroid.audio.AudioFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioFileUtils {
	private static final int SAMPLES_PER_AAC_FRAME = 1024;
	private static final int[] AAC_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
	private static final byte[] MATRIX = ByteBuffer.allocate(36).putInt(0, 0x10000).putInt(16, 0x10000).putInt(32, 0x40000000).array();

	/** Reads a written file back; throws where it holds no audio that can be decoded. */
	public static void create(String path, AudioFile.LoadProgressListener listener) throws IOException {
		// AudioFile.load also returns null when its listener stops the work, which ends here in
		// the same exception.
		if (AudioFile.load(path, listener) == null) {
			throw new IOException("No audio track in " + path);
		}
	}

	/** Writes AAC frames, one sample each, in an MP4 file: ftyp, moov, mdat. */
	public static void writeMp4(File file, int sampleRate, int channels, int bitRate, int[] frameSizes, byte[] frames) throws IOException {
		// Every AAC frame holds 1024 samples per channel, so 100 frames last 102400 samples.
		int duration = frameSizes.length * SAMPLES_PER_AAC_FRAME;
		int maxFrameSize = 0;
		for (int size : frameSizes) {
			maxFrameSize = Math.max(maxFrameSize, size);
		}
		int rateIndex = 0;
		// Finds the table index for the rate, for example 4 for 44100; a rate not in the table
		// runs past the end into ArrayIndexOutOfBoundsException.
		while (AAC_SAMPLE_RATES[rateIndex] != sampleRate) {
			rateIndex++;
		}

		Atom ftyp = new Atom("ftyp");
		ftyp.setData(ByteBuffer.allocate(20).put("M4A ".getBytes()).putInt(0).put("M4A mp42isom".getBytes()).array());

		Atom mvhd = new Atom("mvhd", (byte) 0, 0);
		mvhd.setData(ByteBuffer.allocate(96).putInt(0).putInt(0).putInt(sampleRate).putInt(duration)
				.putInt(0x10000).putShort((short) 0x100).put(new byte[10]).put(MATRIX).put(new byte[24]).putInt(2).array());

		Atom tkhd = new Atom("tkhd", (byte) 0, 7);
		tkhd.setData(ByteBuffer.allocate(80).putInt(0).putInt(0).putInt(1).putInt(0).putInt(duration)
				.put(new byte[12]).putShort((short) 0x100).putShort((short) 0).put(MATRIX).array());

		Atom mdhd = new Atom("mdhd", (byte) 0, 0);
		mdhd.setData(ByteBuffer.allocate(20).putInt(0).putInt(0).putInt(sampleRate).putInt(duration)
				.putShort((short) 0x55c4).array());

		Atom hdlr = new Atom("hdlr", (byte) 0, 0);
		hdlr.setData(ByteBuffer.allocate(33).putInt(0).put("soun".getBytes()).put(new byte[12]).put("SoundHandler".getBytes()).array());

		Atom smhd = new Atom("smhd", (byte) 0, 0);
		smhd.setData(new byte[4]);

		Atom dref = new Atom("dref", (byte) 0, 0);
		dref.setData(ByteBuffer.allocate(16).putInt(1).put(new Atom("url ", (byte) 0, 1).toBytes()).array());
		Atom dinf = new Atom("dinf");
		dinf.addChild(dref);

		// ES_Descriptor holding the AAC LC DecoderConfigDescriptor, its AudioSpecificConfig and an SLConfigDescriptor.
		Atom esds = new Atom("esds", (byte) 0, 0);
		// The rate index is split across two bytes, its upper bits in the low bits of the first
		// and its lowest bit in the top bit of the second, followed by the channel count shifted
		// by 3; for 44100 Hz stereo (index 4) these bytes are 0x12 and 0x10. maxFrameSize is
		// written as three bytes, one byte and then a short.
		esds.setData(ByteBuffer.allocate(27).put(new byte[]{3, 25, 0, 0, 0, 4, 17, 0x40, 0x15})
				.put((byte) (maxFrameSize >> 16)).putShort((short) maxFrameSize).putInt(bitRate).putInt(bitRate)
				.put(new byte[]{5, 2, (byte) (0x10 | rateIndex >> 1), (byte) ((rateIndex & 1) << 7 | channels << 3), 6, 1, 2})
				.array());
		Atom mp4a = new Atom("mp4a");
		// The rate goes in as 16.16 fixed point; for rates above 32767 the shifted int is
		// negative, but its four bytes are the same as those of the unsigned value.
		mp4a.setData(ByteBuffer.allocate(28 + esds.getSize()).put(new byte[6]).putShort((short) 1).put(new byte[8])
				.putShort((short) channels).putShort((short) 16).putInt(0).putInt(sampleRate << 16).put(esds.toBytes()).array());
		Atom stsd = new Atom("stsd", (byte) 0, 0);
		stsd.setData(ByteBuffer.allocate(4 + mp4a.getSize()).putInt(1).put(mp4a.toBytes()).array());

		Atom stts = new Atom("stts", (byte) 0, 0);
		// A single time-to-sample entry: all frames last 1024 samples.
		stts.setData(ByteBuffer.allocate(12).putInt(1).putInt(frameSizes.length).putInt(SAMPLES_PER_AAC_FRAME).array());
		Atom stsc = new Atom("stsc", (byte) 0, 0);
		// One entry putting every frame in chunk 1, matching the single offset in stco.
		stsc.setData(ByteBuffer.allocate(16).putInt(1).putInt(1).putInt(frameSizes.length).putInt(1).array());
		ByteBuffer sizes = ByteBuffer.allocate(8 + 4 * frameSizes.length).putInt(0).putInt(frameSizes.length);
		for (int size : frameSizes) {
			sizes.putInt(size);
		}
		Atom stsz = new Atom("stsz", (byte) 0, 0);
		stsz.setData(sizes.array());
		// Filled in once the size of moov, which comes before the data, is known.
		byte[] chunkOffset = new byte[8];
		Atom stco = new Atom("stco", (byte) 0, 0);
		stco.setData(chunkOffset);

		Atom stbl = new Atom("stbl");
		stbl.addChild(stsd);
		stbl.addChild(stts);
		stbl.addChild(stsc);
		stbl.addChild(stsz);
		stbl.addChild(stco);
		Atom minf = new Atom("minf");
		minf.addChild(smhd);
		minf.addChild(dinf);
		minf.addChild(stbl);
		Atom mdia = new Atom("mdia");
		mdia.addChild(mdhd);
		mdia.addChild(hdlr);
		mdia.addChild(minf);
		Atom trak = new Atom("trak");
		trak.addChild(tkhd);
		trak.addChild(mdia);
		Atom moov = new Atom("moov");
		moov.addChild(mvhd);
		moov.addChild(trak);

		Atom mdat = new Atom("mdat");
		mdat.setData(frames);
		// Writes the entry count and offset into the array handed to stco; stco's data keeps its 8
		// bytes, so measuring moov before filling it gives the right size. The offset is the size
		// of ftyp plus moov plus 8 more bytes into mdat.
		ByteBuffer.wrap(chunkOffset).putInt(1).putInt(ftyp.getSize() + moov.getSize() + 8);

		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(ftyp.toBytes());
			out.write(moov.toBytes());
			out.write(mdat.toBytes());
		}
	}
}
