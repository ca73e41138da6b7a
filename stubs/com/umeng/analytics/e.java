// Stand-in for the analytics SDK's task base class, which is outside code: only the abstract a()
// that k$1, k$2 and k$3 override.
package com.umeng.analytics;

public abstract class e {

	public abstract void a();
}
