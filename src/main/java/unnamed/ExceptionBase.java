/*
 * Holds three values set one by one; until its setter runs, the legitimacy is null and the
 * timestamp is 0.
 */
package unnamed;

/**
 * An error: timestamp, legitimacy and error text.
 */
public class ExceptionBase {

	public enum Legitimacy {
		LEGIT, ALIEN
	}

	private long timestamp;
	private Legitimacy legitimacy;
	private String errorText;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLegitimacy(Legitimacy value) {
		legitimacy = value;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}
}
