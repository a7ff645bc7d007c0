/*
 * Background thread that downloads the named apk from AppUtil.baseUrl through
 * service.parser.httpGet and saves it under the service's external downloads directory. It then
 * notifies service.uiHandler: code 10 with the file path on success, or code 1 with the exception
 * text if the write fails. A null download ends the thread silently.
 */
package app.album;

import android.os.Environment;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ApkDownloadThread extends Thread
{
	/**
	 *  下载应用(apk)
	 */

	private final String apkName;
	final sjwservice service;

	ApkDownloadThread(sjwservice service, String apkName)
	{
		this.service = service;
		this.apkName = apkName;
	}

	public final void run()
	{
		// 拼接url，下载服务器文件
		String url = AppUtil.baseUrl + apkName;
		ByteArrayOutputStream os = service.parser.httpGet(url, AppUtil.requestMode);

		// 检查输出流是否为空
		if (os != null)
		{
			try
			{
				// 本地创建文件，并写入
				String Timeflag = new SimpleDateFormat("MMddHHmmss").format(new Date());
				String tempPath = service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + AppUtil.DOWNLOAD_SUBDIR + File.separator + "test" + Timeflag + ".apk";
				FileOutputStream fos = new FileOutputStream(tempPath);
				try
				{
					fos.write(os.toByteArray());
				}
				finally
				{
					// Closing the stream in finally releases the file even when write throws; that
					// exception still reaches the catch below.
					fos.close();
				}

				// 把文件路径通知ui
				Message msgToUi = new Message();
				msgToUi.what = 10;
				msgToUi.obj = tempPath;
				service.uiHandler.sendMessage(msgToUi);
			}
			catch (Exception e)
			{
				// 发生异常，提示用户
				Message msgToUi = new Message();
				msgToUi.what = 1;
				msgToUi.obj = e.toString();
				service.uiHandler.sendMessage(msgToUi);
			}
		}
	}
}
