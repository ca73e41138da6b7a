/*
 * Reads and writes ActivateMsg as a tagged struct in which each field carries an id and a type.
 * Reading loops until a stop field and skips any id or type it does not expect.
 */
package unnamed;

class ActivateMsgStandardScheme extends StandardScheme {

	public void read(Protocol protocol, ActivateMsg activateMsg) throws ProtocolException {
		protocol.readStructBegin();
		while (true) {
			FieldDesc fieldDesc = protocol.readFieldBegin();
			// 类型0表示字段结束
			if (fieldDesc.type == 0) {
				protocol.readStructEnd();
				// ts is required, so a struct that ends without a field 1 of type 10 fails here,
				// and the message includes the partly read contents.
				if (!activateMsg.isTsSet())
					throw new MissingFieldException((new StringBuilder()).append(
							"Required field 'ts' was not found in serialized data! Struct: ").append(activateMsg.toString())
							.toString());
				activateMsg.validate();
				return;
			}
			switch (fieldDesc.id) {
			case 1:
				// A field 1 of any other type is skipped instead of read, which leaves ts unset
				// and trips the check above.
				if (fieldDesc.type == 10) {
					activateMsg.ts = protocol.readI64();
					activateMsg.setTsSet(true);
					break;
				}
				ProtocolUtil.skip(protocol, fieldDesc.type);
				break;
			default:
				ProtocolUtil.skip(protocol, fieldDesc.type);
				break;
			}
			protocol.readFieldEnd();
		}
	}

	/**
	 * Writes ts whether or not its set bit is on, followed by the stop marker that the reader's
	 * type-0 check ends on.
	 */
	public void write(Protocol protocol, ActivateMsg activateMsg) throws SerializationException {
		activateMsg.validate();
		protocol.writeStructBegin(ActivateMsg.structDesc);
		protocol.writeFieldBegin(ActivateMsg.tsFieldDesc);
		protocol.writeI64(activateMsg.ts);
		protocol.writeFieldEnd();
		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void write(Protocol protocol, Struct struct) throws SerializationException {
		write(protocol, (ActivateMsg) struct);
	}

	@Override
	public void read(Protocol protocol, Struct struct) throws ProtocolException {
		read(protocol, (ActivateMsg) struct);
	}
}
