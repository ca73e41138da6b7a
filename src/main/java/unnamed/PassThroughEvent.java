/*
 * Adds itself straight to the event list as a message, without grouping by entry name.
 */
package unnamed;

public class PassThroughEvent extends MessageBase implements ReportTask {

	@Override
	public void appendTo(EventList eventList, String name) {
		eventList.addMessage(this);
	}
}
