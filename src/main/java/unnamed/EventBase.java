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

	public void setName(String name) {
		this.name = name;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
