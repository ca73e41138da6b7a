package unnamed;

/**
 * One way of laying a struct out on a protocol.
 */
public interface Scheme {

	void read(Protocol protocol, Struct struct) throws ProtocolException;

	void write(Protocol protocol, Struct struct) throws ProtocolException;
}
