/*
 * Collects the reports for one name in three separate lists created once with the object; the
 * getters hand out those live lists, and ReportManager's flush reads their sizes straight from
 * them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A name with its events, lite events and errors.
 */
public class EventEntry {

	/**
	 * Null until setName is called.
	 */
	private String name;
	private final List<EventBase> events = new ArrayList<EventBase>();
	private final List<EventBase> liteEvents = new ArrayList<EventBase>();
	private final List<ExceptionBase> errors = new ArrayList<ExceptionBase>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<EventBase> getEvents() {
		return events;
	}

	public void addEvent(EventBase event) {
		events.add(event);
	}

	public List<EventBase> getLiteEvents() {
		return liteEvents;
	}

	public void addLiteEvent(EventBase event) {
		liteEvents.add(event);
	}

	public List<ExceptionBase> getErrors() {
		return errors;
	}

	public void addError(ExceptionBase error) {
		errors.add(error);
	}
}
