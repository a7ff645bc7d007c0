/*
 * Binder that returns its service field from getService; it returns null until that field is
 * assigned.
 */
package app.album;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
	/**
	 *  服务 ServiceBinder
	 */

	sjwservice service;

	// 服务获取方法
	final sjwservice getService()
	{
		return service;
	}
}
