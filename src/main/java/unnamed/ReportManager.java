package unnamed;

/**
 * Holds the pending reports of one session. There is no report server, so a flush writes the
 * pending list to the log.
 */
public class ReportManager {

	private static final String TAG = "ReportManager";

	private final String sessionName;
	private EventList pending = new EventList();

	public ReportManager(String sessionName) {
		this.sessionName = sessionName;
	}

	public static Handler getHandler(ReportManager manager) {
		return manager.new Handler();
	}

	public class Handler {

		/**
		 * Appends the task to the pending list under the session name.
		 */
		public void send(ReportTask task) {
			task.appendTo(pending, sessionName);
		}

		/**
		 * The pending list goes out to the log and a new one starts.
		 */
		public void flush() {
			EventList list = pending;
			pending = new EventList();
			for (EventEntry entry : list.getEntries())
				Logger.log(TAG, entry.getName() + ": " + entry.getEvents().size() + " events, "
						+ entry.getLiteEvents().size() + " lite events, " + entry.getErrors().size() + " errors");
			if (!list.getMessages().isEmpty())
				Logger.log(TAG, list.getMessages().size() + " messages");
		}

		/**
		 * A new list starts and nothing goes out.
		 */
		public void clear() {
			pending = new EventList();
		}
	}
}
