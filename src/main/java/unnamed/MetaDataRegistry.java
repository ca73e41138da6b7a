package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The metadata of one field (name, requirement, value type), and the static registry of each
 * struct class's field metadata.
 */
public class MetaDataRegistry {

	private static final Map registry = new HashMap();

	private final String fieldName;
	private final byte requirementType;
	private final ByteFieldMeta valueMetaData;

	public MetaDataRegistry(String fieldName, byte requirementType, ByteFieldMeta valueMetaData) {
		this.fieldName = fieldName;
		this.requirementType = requirementType;
		this.valueMetaData = valueMetaData;
	}

	@SuppressWarnings("unchecked")
	public static void register(Class structClass, Map metaDataMap) {
		registry.put(structClass, metaDataMap);
	}
}
