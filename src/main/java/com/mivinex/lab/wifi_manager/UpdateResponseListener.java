/*
 * Receives the result of an update check and shows a toast in the activity held by the click
 * listener. Status 1 says the version is already the latest, 2 asks to turn on Wi-Fi and retry,
 * and 3 says no newer version was obtained. Every status is logged, but other values show no
 * toast.
 */
package com.mivinex.lab.wifi_manager;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.UpdateClickListener;

public class UpdateResponseListener implements UmengUpdateListener
{
	final UpdateClickListener clickListener;

	public UpdateResponseListener(UpdateClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
	{
		Logger.log(UpdateClickListener.getActivity(clickListener).className, "updateStatus : " + updateStatus);
		switch (updateStatus)
		{
			case 1:
				ToastUtil.showToast(UpdateClickListener.getActivity(this.clickListener), "当前版本已是最新");
				break;
			case 2:
				ToastUtil.showToast(UpdateClickListener.getActivity(this.clickListener), "请打开WiFi后重试");
				break;
			case 3:
				ToastUtil.showToast(UpdateClickListener.getActivity(this.clickListener), "未获取最新版本，请稍后重试");
				break;
		}
	}
}
