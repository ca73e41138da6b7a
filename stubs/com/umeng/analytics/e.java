// Stand-in for the analytics SDK's task base class, which is outside code: only the abstract a()
// that ReportSendTask, ReportFlushTask and ReportClearTask override.
package com.umeng.analytics;

public abstract class e {

	public abstract void a();
}
