/*
 * Exercises the report model: how reports group by name in an EventList, which parameters
 * EventReport keeps, what ReportManager logs through the send, flush and clear tasks, and how
 * JsonPair parses a two-element JSON array. Robolectric supplies the Android log that the manager
 * test reads back through ShadowLog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import app.analytics.ReportSendTask;
import app.analytics.ReportFlushTask;
import app.analytics.ReportClearTask;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportModelTest {

	@Test
	public void reportsUnderOneNameShareAnEntry() {
		EventList list = new EventList();
		new EventReport("open", Collections.emptyMap(), 0, 1).appendTo(list, "s");
		new EventReportLite("tap", Collections.emptyMap()).appendTo(list, "s");
		new CrashReport("boom").appendTo(list, "s");
		new CrashReport("boom").appendTo(list, "t");
		new PassThroughEvent().appendTo(list, "s");

		// The four reports under "s" fill one entry, one in each list by kind, and the second
		// "boom" under "t" opens a second entry. The PassThroughEvent goes to the message list
		// rather than to an entry.
		assertEquals(2, list.getEntryCount());
		EventEntry entry = list.getEntries().get(0);
		assertEquals(1, entry.getEvents().size());
		assertEquals(1, entry.getLiteEvents().size());
		assertEquals(1, entry.getErrors().size());
		assertEquals("t", list.getEntries().get(1).getName());
		assertEquals(1, list.getMessages().size());
	}

	@Test
	public void eventReportKeepsTenSupportedParameters() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("flag", true);
		map.put("s", "x");
		map.put("l", 1L);
		map.put("i", 1);
		map.put("f", 1f);
		map.put("d", 1.0);
		for (int i = 0; i < 6; i++)
			map.put("p" + i, i);

		// Of the twelve parameters, the test expects the boolean to be dropped and, in insertion
		// order, p5 to fall past the limit of ten.
		EventReport report = new EventReport("open", map, 0, 1);

		assertEquals(new HashSet<String>(Arrays.asList("s", "l", "i", "f", "d", "p0", "p1", "p2", "p3", "p4")),
				report.getProperties().keySet());
	}

	@Test
	public void managerSendsFlushesAndClears() {
		ReportManager manager = new ReportManager("s");
		new ReportSendTask(manager, new CrashReport("boom")).a();
		new ReportFlushTask(manager).a();
		new ReportFlushTask(manager).a();
		new ReportSendTask(manager, new CrashReport("boom")).a();
		new ReportClearTask(manager).a();
		new ReportFlushTask(manager).a();

		// Only the first flush is expected to log. The second flush finds nothing sent since the
		// first, and the clear removes the second crash before the last flush.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReportManager");
		assertEquals(1, logs.size());
		assertEquals("s: 0 events, 0 lite events, 1 errors", logs.get(0).msg);
	}

	@Test
	public void jsonPairReadsNameAndValue() throws JSONException {
		JsonPair pair = new JsonPair("[\"name\", 3]");
		assertEquals("name", pair.getName());
		assertEquals(3, pair.getValue());
	}

	/**
	 * A one-element array has no value, so the constructor is expected to throw.
	 */
	@Test(expected = JSONException.class)
	public void malformedJsonPairThrows() throws JSONException {
		new JsonPair("[\"name\"]");
	}
}
