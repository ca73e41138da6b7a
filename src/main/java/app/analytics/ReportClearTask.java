/*
 * Subclass of e whose a() calls clear() on the handler that ReportManager.getHandler returns for
 * the held manager.
 */
package app.analytics;

import com.umeng.analytics.e;

import unnamed.ReportManager;

public class ReportClearTask extends e {

	final ReportManager manager;

	public ReportClearTask(ReportManager manager) {
		this.manager = manager;
	}

	@Override
	public void a() {
		ReportManager.getHandler(manager).clear();
	}

}
