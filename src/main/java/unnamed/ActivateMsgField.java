/*
 * Enumerates ActivateMsg's serialized fields, pairing each numeric id with its name. The static
 * block indexes every constant by name in nameMap.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum ActivateMsgField implements FieldMeta {
	TS((short) 1, "ts");

	private static final Map nameMap = new HashMap();
	private final short id;
	private final String fieldName;

	static {
		Iterator iterator = EnumSet.allOf(ActivateMsgField.class).iterator();
		// Walks every constant once, at class load. A repeated name would replace the earlier
		// mapping.
		do {
			if (!iterator.hasNext())
				break;
			ActivateMsgField field = (ActivateMsgField) iterator.next();
			nameMap.put(field.getName(), field);
		} while (true);
	}

	private ActivateMsgField(short id, String fieldName) {
		this.id = id;
		this.fieldName = fieldName;
	}

	@Override
	public short getId() {
		return id;
	}

	public String getName() {
		return fieldName;
	}
}
