package com.Soldania.audiotone.Ringdroid.atom;

/** An atom (box). Each box begins with a four-byte length followed by a four byte type. */
class Atom {
	private int size;
	private int type;
	private byte version = -1;
	private int flags = 0;
	private byte[] data;
	private Atom[] children;

	/**
	 * 8 bytes: the 4-byte length plus the 4-byte type. version stays -1, which marks a box with no
	 * version/flags header.
	 */
	public Atom(String ftypeName) {
		size = 8;
		type = encodeFourCc(ftypeName);
		data = null;
		children = null;
	}

	/**
	 * Full box: 12 bytes, adding 1 byte of version and 3 bytes of flags. Only the low 24 bits of
	 * flags are written.
	 */
	public Atom(String ftypeName, byte version, int flags) {
		size = 12;
		type = encodeFourCc(ftypeName);
		data = null;
		children = null;
		this.version = version;
		this.flags = flags;
	}

	/** Get the 4 byte integer type from a four character string specifying the type. */
	private int encodeFourCc(String ftypeName) {
		// Big-endian packing of the first four characters, e.g. "ftyp" becomes 0x66747970. A name
		// shorter than four characters throws.
		return ((((byte) ftypeName.charAt(0)) << 24) |
						(((byte) ftypeName.charAt(1)) << 16) |
						(((byte) ftypeName.charAt(2)) << 8) |
						(((byte) ftypeName.charAt(3))));
	}

	/** Update the size of this atom when its data or children change. */
	private void updateSize() {
		// Data and children are exclusive, so at most one of them adds to the header size. Child
		// sizes are read as cached, so a child should be complete before it is added.
		int sum = (version >= 0) ? 12 : 8;
		if (data != null) {
			sum += data.length;
		} else if (children != null) {
			for (Atom child : children) {
				sum += child.getSize();
			}
		}
		size = sum;
	}

	/**
	 * Find a decendent of this atom with a certain type.
	 * @param typePath the type of child atom or a period separated list, e.g. "ilst.covr"
	 */
	public Atom findChild(String typePath) {
		if (children == null) {
			return null;
		}
		// The limit of 2 leaves the rest of the path intact for the recursive call. Only the first
		// child of the matching type is searched further.
		String[] parts = typePath.split("\\.", 2);
		for (Atom child : children) {
			if (child.getType().equals(parts[0])) {
				if (parts.length == 1) {
					return child;
				} else {
					return child.findChild(parts[1]);
				}
			}
		}
		return null;
	}

	/** Add a child atom. */
	public boolean addChild(Atom child) {
		// An atom that holds data cannot also have children.
		if (data != null || child == null) {
			return false;
		}
		Atom[] oldChildren = children;
		int newSize = (oldChildren != null) ? oldChildren.length + 1 : 1;
		Atom[] newChildren = new Atom[newSize];
		if (oldChildren != null) {
			System.arraycopy(oldChildren, 0, newChildren, 0, oldChildren.length);
		}
		newChildren[newSize - 1] = child;
		children = newChildren;
		updateSize();
		return true;
	}

	/** Set the data if this atom does not have any children. */
	public boolean setData(byte[] newData) {
		if (children != null || newData == null) {
			return false;
		}
		// The array is kept, not copied. Changing its length afterwards would leave size out of
		// step with the contents.
		data = newData;
		updateSize();
		return true;
	}

	/** Get this atom's byte representation. */
	public byte[] toBytes() {
		// Assumes size matches the header plus content, which the add/set methods keep true.
		byte[] bytes = new byte[size];
		bytes[0] = (byte) ((size >> 24) & 0xff);
		bytes[1] = (byte) ((size >> 16) & 0xff);
		bytes[2] = (byte) ((size >> 8) & 0xff);
		bytes[3] = (byte) (size & 0xff);
		bytes[4] = (byte) ((type >> 24) & 0xff);
		bytes[5] = (byte) ((type >> 16) & 0xff);
		bytes[6] = (byte) ((type >> 8) & 0xff);
		bytes[7] = (byte) (type & 0xff);

		int offset = 8;
		if (version >= 0) {
			offset += 4;
			bytes[8] = version;
			bytes[9] = (byte) ((flags >> 16) & 0xff);
			bytes[10] = (byte) ((flags >> 8) & 0xff);
			bytes[11] = (byte) (flags & 0xff);
		}

		if (data != null) {
			System.arraycopy(data, 0, bytes, offset, data.length);
		} else if (children != null) {
			// Children are written in the order they were added.
			for (Atom child : children) {
				byte[] childBytes = child.toBytes();
				System.arraycopy(childBytes, 0, bytes, offset, childBytes.length);
				offset += childBytes.length;
			}
		}

		return bytes;
	}

	/** Get this atom's data. */
	public byte[] getData() {
		return data;
	}

	/** Get this atom's size. */
	public int getSize() {
		return size;
	}

	/** Get this atom's type. */
	public String getType() {
		String s = "";
		s += (char) (byte) ((type >> 24) & 0xff);
		s += (char) (byte) ((type >> 16) & 0xff);
		s += (char) (byte) ((type >> 8) & 0xff);
		s += (char) (byte) (type & 0xff);
		return s;
	}

	/**
	 * Get a string representation, in C++ style array form, of this atom's content. This
	 * can be very long if atom has children or data.
	 */
	@Override
	public String toString() {
		String out = "";
		byte[] bytes = toBytes();
		for (int i = 0; i < bytes.length; i++) {
			// Eight bytes per line. The last byte on a line gets a comma but no trailing space.
			if (i % 8 == 0 && i > 0) {
				out += "\n";
			}
			out += String.format("0x%02X", bytes[i]);
			if (i < bytes.length - 1) {
				out += ",";
				if (i % 8 < 7) {
					out += " ";
				}
			}
		}
		out += "\n";
		return out;
	}
}
