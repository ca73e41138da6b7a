package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Binary layout over a stream: a field is a type byte and a 16-bit id followed by its value, a 0
 * type byte ends a struct's fields, and integers are big-endian. A Protocol built on an
 * InputStream reads, one built on an OutputStream writes.
 */
public class Protocol {

	private DataInputStream in;
	private DataOutputStream out;

	public Protocol(InputStream inputStream) {
		in = new DataInputStream(inputStream);
	}

	public Protocol(OutputStream outputStream) {
		out = new DataOutputStream(outputStream);
	}

	public Class getSchemeType() {
		return StandardScheme.class;
	}

	public void readStructBegin() {
	}

	public void readStructEnd() {
	}

	/**
	 * The stop marker has no id, so it comes back with type 0 and id 0.
	 */
	public FieldDesc readFieldBegin() throws SerializationException {
		try {
			byte type = in.readByte();
			short id = type == 0 ? 0 : in.readShort();
			return new FieldDesc("", type, id);
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}

	public void readFieldEnd() {
	}

	public int readI32() throws SerializationException {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}

	public long readI64() throws SerializationException {
		try {
			return in.readLong();
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}

	public void skipBytes(int n) throws SerializationException {
		try {
			in.readFully(new byte[n]);
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}

	public void writeStructBegin(StructDesc structDesc) {
	}

	public void writeStructEnd() {
	}

	public void writeFieldBegin(FieldDesc fieldDesc) throws SerializationException {
		try {
			out.writeByte(fieldDesc.type);
			out.writeShort(fieldDesc.id);
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}

	public void writeFieldEnd() {
	}

	public void writeFieldStop() throws SerializationException {
		try {
			out.writeByte(0);
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}

	public void writeI64(long value) throws SerializationException {
		try {
			out.writeLong(value);
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}
}
