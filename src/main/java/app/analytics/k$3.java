package app.analytics;

import com.umeng.analytics.e;

import unnamed.ReportManager;

/**
 * Defers clearing the manager's handler until a() runs; it holds no task.
 */
public class k$3 extends e {

	final ReportManager a;

	public k$3(ReportManager manager) {
		this.a = manager;
	}

	@Override
	public void a() {
		ReportManager.getHandler(a).clear();
	}

}
