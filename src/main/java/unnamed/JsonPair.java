/*
 * Fills in a name and an integer value from JSON array text, where element 0 is the name and
 * element 1 the value.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonPair extends JsonBase {

	public JsonPair() {
	}

	public JsonPair(String json) throws JSONException {
		readFromArray(new JSONArray(json));
	}

	private void readFromArray(JSONArray array) throws JSONException {
		setName(array.getString(0));
		setValue(array.getInt(1));
	}
}
