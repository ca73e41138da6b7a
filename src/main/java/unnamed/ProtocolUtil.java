package unnamed;

public class ProtocolUtil {

	/**
	 * Passes over one value of the given type: bool 2, byte 3, double 4, i16 6, i32 8, i64 10,
	 * string 11 (32-bit length, then the bytes) and struct 12 (fields up to the stop marker).
	 */
	public static void skip(Protocol protocol, byte type) throws ProtocolException {
		switch (type) {
		case 2:
		case 3:
			protocol.skipBytes(1);
			break;
		case 6:
			protocol.skipBytes(2);
			break;
		case 8:
			protocol.skipBytes(4);
			break;
		case 4:
		case 10:
			protocol.skipBytes(8);
			break;
		case 11:
			protocol.skipBytes(protocol.readI32());
			break;
		case 12:
			protocol.readStructBegin();
			while (true) {
				FieldDesc fieldDesc = protocol.readFieldBegin();
				if (fieldDesc.type == 0)
					break;
				skip(protocol, fieldDesc.type);
				protocol.readFieldEnd();
			}
			protocol.readStructEnd();
			break;
		}
	}
}
