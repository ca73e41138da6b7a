package unnamed;

/**
 * A report that adds itself to an EventList under the given name.
 */
public interface ReportTask {

	void appendTo(EventList eventList, String name);
}
