/*
 * Holds one required long timestamp and serializes it through one of two wire schemes, chosen by
 * the protocol's scheme type. read and write look up a factory in schemeMap by
 * protocol.getSchemeType() and hand this object to the scheme it builds. The standard scheme
 * writes a tagged struct and demands ts on read, while the tuple scheme writes the bare long.
 * Whether ts is present is tracked in bit 0 of fieldsBits.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ActivateMsg implements Struct, Serializable, Cloneable {
	static final StructDesc structDesc = new StructDesc("ActivateMsg");
	/**
	 * Field id 1 with wire type 10, the type the standard scheme checks before it reads an i64.
	 */
	static final FieldDesc tsFieldDesc = new FieldDesc("ts", (byte) 10, (short) 1);
	private static final Map schemeMap = new HashMap();
	public static final Map metaDataMap;
	/**
	 * Bit 0 records whether ts was assigned. Assigning the public ts field directly does not set
	 * it; only setTsSet, the ts constructor and the readers do.
	 */
	private byte fieldsBits = 0;
	public long ts;

	static {
		schemeMap.put(StandardScheme.class, new ActivateMsgStandardSchemeFactory());
		schemeMap.put(TupleScheme.class, new ActivateMsgTupleSchemeFactory());
		Map map = new EnumMap(ActivateMsgField.class);
		map.put(ActivateMsgField.TS, new MetaDataRegistry("ts", (byte) 1, new ByteFieldMeta((byte) 10)));
		metaDataMap = Collections.unmodifiableMap(map);
		MetaDataRegistry.register(ActivateMsg.class, metaDataMap);
	}

	public ActivateMsg() {
	}

	public ActivateMsg(long ts) {
		this();
		this.ts = ts;
		setTsSet(true);
	}

	/**
	 * If the protocol reports a scheme type that is not a key in schemeMap, get returns null and
	 * this call throws NullPointerException.
	 */
	@Override
	public void read(Protocol protocol) throws ProtocolException {
		((SchemeFactory) schemeMap.get(protocol.getSchemeType())).getScheme().read(protocol, this);
	}

	public void setTsSet(boolean value) {
		fieldsBits = BitFieldUtil.setBit(fieldsBits, 0, value);
	}

	public boolean isTsSet() {
		return BitFieldUtil.isBitSet(fieldsBits, 0);
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		((SchemeFactory) schemeMap.get(protocol.getSchemeType())).getScheme().write(protocol, this);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("ActivateMsg(");
		builder.append("ts:");
		builder.append(ts);
		builder.append(")");
		return builder.toString();
	}
}
