package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's callback: receives the status of an update check.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
