/*
 * Keeps two final lists; addEntry appends without checking names, so two entries with the same
 * name stay separate, and ReportManager's flush logs each entry and then the message count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pending reports: entries grouped by name, and pass-through messages.
 */
public class EventList {

	private final List<EventEntry> entries = new ArrayList<EventEntry>();
	private final List<MessageBase> messages = new ArrayList<MessageBase>();

	public int getEntryCount() {
		return entries.size();
	}

	public List<EventEntry> getEntries() {
		return entries;
	}

	public void addEntry(EventEntry eventEntry) {
		entries.add(eventEntry);
	}

	public List<MessageBase> getMessages() {
		return messages;
	}

	public void addMessage(MessageBase message) {
		messages.add(message);
	}
}
