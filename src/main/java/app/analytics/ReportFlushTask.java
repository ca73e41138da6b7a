/*
 * Subclass of e whose a() calls flush() on the handler that ReportManager.getHandler returns for
 * the held manager.
 */
package app.analytics;

import com.umeng.analytics.e;

import unnamed.ReportManager;

public class ReportFlushTask extends e {

	final ReportManager manager;

	public ReportFlushTask(ReportManager manager) {
		this.manager = manager;
	}

	@Override
	public void a() {
		ReportManager.getHandler(manager).flush();
	}

}
