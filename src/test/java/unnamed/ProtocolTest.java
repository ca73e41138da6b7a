/*
 * Checks that ActivateMsg survives a write and a read through both Protocol and TupleProtocol,
 * that reading skips fields it doesn't know, and that a stream without ts fails. Each test writes
 * into a byte array, then reads a fresh message back from those bytes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

public class ProtocolTest {

	@Test
	public void standardRoundTrip() throws ProtocolException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ActivateMsg(42).write(new Protocol(out));
		ActivateMsg msg = new ActivateMsg();
		msg.read(new Protocol(new ByteArrayInputStream(out.toByteArray())));
		assertEquals(42, msg.ts);
	}

	@Test
	public void tupleRoundTrip() throws ProtocolException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ActivateMsg(42).write(new TupleProtocol(out));
		ActivateMsg msg = new ActivateMsg();
		msg.read(new TupleProtocol(new ByteArrayInputStream(out.toByteArray())));
		assertEquals(42, msg.ts);
	}

	@Test
	public void unknownFieldsAreSkipped() throws IOException, ProtocolException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Each field is written as a type byte, a short field id, then its value, and a 0 byte
		// ends a struct. Fields 2 and 3 come before ts (field 1), so the read must pass over the
		// 3-byte string and the nested struct to reach 42.
		out.writeByte(11); // string field 2
		out.writeShort(2);
		out.writeInt(3);
		out.writeBytes("abc");
		out.writeByte(12); // struct field 3 holding an i32 field
		out.writeShort(3);
		out.writeByte(8);
		out.writeShort(1);
		out.writeInt(7);
		out.writeByte(0);
		out.writeByte(10); // ts
		out.writeShort(1);
		out.writeLong(42);
		out.writeByte(0);

		ActivateMsg msg = new ActivateMsg();
		msg.read(new Protocol(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(42, msg.ts);
	}

	@Test(expected = MissingFieldException.class)
	public void missingTsThrows() throws ProtocolException {
		// A lone 0 byte ends the struct at once, so ts is never read.
		new ActivateMsg().read(new Protocol(new ByteArrayInputStream(new byte[] { 0 })));
	}
}
