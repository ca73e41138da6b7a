/*
 * When run through a(), appends its report task to the manager's pending list under the manager's
 * session name.
 */
package app.analytics;

import com.umeng.analytics.e;

import unnamed.ReportManager;
import unnamed.ReportTask;

public class ReportSendTask extends e {

	final ReportManager manager;
	private final ReportTask task;

	public ReportSendTask(ReportManager manager, ReportTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void a() {
		ReportManager.getHandler(manager).send(task);
	}

}
