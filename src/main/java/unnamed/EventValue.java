package unnamed;

/**
 * A property value, either a string or a long. isSet is true once either is given.
 */
public class EventValue {

	private String stringValue;
	private long longValue;
	private boolean set;

	public void setStringValue(String value) {
		stringValue = value;
		set = true;
	}

	public void setLongValue(long value) {
		longValue = value;
		set = true;
	}

	public boolean isSet() {
		return set;
	}
}
