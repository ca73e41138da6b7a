package app.analytics;

import com.umeng.analytics.e;

import unnamed.ReportManager;
import unnamed.ReportTask;

/**
 * Defers sending the captured task through the manager's handler until a() runs.
 */
public class k$1 extends e {

	final ReportManager a;
	private final ReportTask b;

	public k$1(ReportManager manager, ReportTask task) {
		this.a = manager;
		this.b = task;
	}

	@Override
	public void a() {
		ReportManager.getHandler(a).send(b);
	}

}
