/*
 * Builds an error record stamped with the current time and marked LEGIT. Its error text is either
 * supplied directly or taken from a throwable's stack traces. appendTo files the report under the
 * first event list entry with a matching name, and creates and appends that entry when none
 * matches.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 
 * 
 *         异常事件上报
 * 
 */
public class CrashReport extends ExceptionBase implements ReportTask {

	public CrashReport() {
		setTimestamp(System.currentTimeMillis());
		setLegitimacy(Legitimacy.LEGIT);
	}

	public CrashReport(String errorText) {
		this();
		setErrorText(errorText);
	}

	public CrashReport(Throwable throwable) {
		this();
		setErrorText(stackTraceOf(throwable));
	}

	/**
	 * 获取堆栈信息
	 */
	private String stackTraceOf(Throwable throwable) {
		// Stays null when throwable is null or writing fails, which gives a null error text.
		String trace = null;
		try {
			if (throwable != null) {
				Writer result = new StringWriter();
				PrintWriter printWriter = new PrintWriter(result);
				throwable.printStackTrace(printWriter);

				// After the top-level trace, each cause's own trace is printed in turn, from the
				// nearest cause outward.
				for (Throwable cause = throwable.getCause(); cause != null; cause = cause
						.getCause())
					cause.printStackTrace(printWriter);

				trace = result.toString();
				printWriter.close();
				result.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trace;
	}

	/**
	 * false maps to ALIEN. Returning this allows calls to be chained.
	 */
	public CrashReport setLegitimate(boolean legitimate) {
		setLegitimacy(legitimate ? Legitimacy.LEGIT : Legitimacy.ALIEN);
		return this;
	}

	@Override
	public void appendTo(EventList eventList, String name) {
		EventEntry eventEntry = null;
		if (eventList.getEntryCount() > 0) {
			for (EventEntry entry : eventList.getEntries()) {
				// name must not be null, or equals is called on null.
				if (!name.equals(entry.getName()))
					continue;
				eventEntry = entry;
				break;
			}

		}
		if (eventEntry == null) {
			eventEntry = new EventEntry();
			eventEntry.setName(name);
			eventList.addEntry(eventEntry);
		}
		eventEntry.addError(this);
	}
}
