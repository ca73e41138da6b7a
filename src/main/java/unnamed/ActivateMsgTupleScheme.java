/*
 * Reads and writes ActivateMsg as a single i64 with no field headers, casting the protocol to
 * TupleProtocol.
 */
package unnamed;

class ActivateMsgTupleScheme extends TupleScheme {

	public void write(Protocol protocol, ActivateMsg activateMsg) throws SerializationException {
		TupleProtocol tupleProtocol = (TupleProtocol) protocol;
		tupleProtocol.writeI64(activateMsg.ts);
	}

	public void read(Protocol protocol, ActivateMsg activateMsg) throws SerializationException {
		TupleProtocol tupleProtocol = (TupleProtocol) protocol;
		activateMsg.ts = tupleProtocol.readI64();
		// The wire carries no presence data, so every read marks ts as set.
		activateMsg.setTsSet(true);
	}

	@Override
	public void write(Protocol protocol, Struct struct) throws SerializationException {
		write(protocol, (ActivateMsg) struct);
	}

	@Override
	public void read(Protocol protocol, Struct struct) throws SerializationException {
		read(protocol, (ActivateMsg) struct);
	}
}
