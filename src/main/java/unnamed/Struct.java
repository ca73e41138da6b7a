package unnamed;

/**
 * A message that reads and writes itself through a protocol.
 */
public interface Struct {

	void read(Protocol protocol) throws ProtocolException;

	void write(Protocol protocol) throws ProtocolException;
}
