/*
 * Sends request 573 with the arguments "1", the key and the value from a background thread,
 * ignoring the server's reply. Once the post returns, it posts MSG_DISMISS_PROGRESS to the
 * contacts handler, so the progress dialog hides whether or not the setting was accepted.
 */
package app.album;

import java.util.ArrayList;

/**
 * 设置更新线程 — 在后台发送请求 573
 */
final class SettingUpdateThread extends Thread {


    final mhd_new_txl owner;

    private final String settingKey;
    private final String settingValue;

    /**
     * 构造设置更新线程
     *
     * @param activity 主通信录活动实例
     * @param key 请求参数 1
     * @param value 请求参数 2
     */
    SettingUpdateThread(mhd_new_txl activity, String key, String value) {
        owner = activity;
        settingKey = key;
        settingValue = value;
    }

    /**
     * 后台线程执行：发送请求 573
     *
     * 参数 [1, settingKey, settingValue]
     */
    @Override
    public void run() {
        // 构建请求参数
        ArrayList args = new ArrayList();
        args.clear();
        args.add("1");
        args.add(settingKey);
        args.add(settingValue);

        // 发送请求
        byte[] msgPack = AppUtil.buildRequest(owner.owner, "573", AppUtil.buildHeader(null),
                args);
        owner.cacheHelper.postForMap(msgPack, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);

        // 通知主线程关闭进度条
        owner.handler.sendEmptyMessage(AppUtil.MSG_DISMISS_PROGRESS);
    }
}
