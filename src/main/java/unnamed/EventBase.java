package unnamed;

import java.util.Map;

/**
 * An event: name, timestamp, properties (name to EventValue), count and duration.
 */
public class EventBase {

	private String name;
	private long timestamp;
	private Map properties;
	/** Read directly by EventReportLite. */
	protected int count;
	private long duration;

	public void setName(String s) {
		name = s;
	}

	public void setTimestamp(long l) {
		timestamp = l;
	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map map) {
		properties = map;
	}

	public void setCount(int i) {
		count = i;
	}

	public void setDuration(long l) {
		duration = l;
	}
}
