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

	/**
	 * Every report is stamped with the creation time and starts as LEGIT. setLegitimate(false)
	 * switches it to ALIEN.
	 */
	public CrashReport() {
		setTimestamp(System.currentTimeMillis());
		setLegitimacy(Legitimacy.LEGIT);
	}

	public CrashReport(String s) {
		this();
		setErrorText(s);
	}

	public CrashReport(Throwable throwable) {
		this();
		setErrorText(stackTraceOf(throwable));
	}

	/**
	 * 获取堆栈信息
	 */
	private String stackTraceOf(Throwable throwable) {
		// Returns null for a null throwable or when writing the trace fails. Each cause's trace is
		// written after the top-level trace.
		String m = null;
		try {
			if (throwable != null) {
				Writer result = new StringWriter();
				PrintWriter printWriter = new PrintWriter(result);
				throwable.printStackTrace(printWriter);

				for (Throwable throwable1 = throwable.getCause(); throwable1 != null; throwable1 = throwable1
						.getCause())
					throwable1.printStackTrace(printWriter);

				m = result.toString();
				printWriter.close();
				result.close();
			}
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
		return m;
	}

	public CrashReport setLegitimate(boolean flag) {
		setLegitimacy(flag ? Legitimacy.LEGIT : Legitimacy.ALIEN);
		return this;
	}

	@Override
	public void appendTo(EventList eventList, String s) {
		EventEntry eventEntry = null;
		if (eventList.getEntryCount() > 0) {
			for (EventEntry temp : eventList.getEntries()) {
				if (!s.equals(temp.getName()))
					continue;
				eventEntry = temp;
				break;
			}

		}
		if (eventEntry == null) {
			eventEntry = new EventEntry();
			eventEntry.setName(s);
			eventList.addEntry(eventEntry);
		}
		eventEntry.addError(this);
	}
}
