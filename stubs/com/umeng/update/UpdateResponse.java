package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer: the newest version code that the check found.
 */
public class UpdateResponse {

	public final int versionCode;

	public UpdateResponse(int versionCode) {
		this.versionCode = versionCode;
	}
}
