/*
 * Runs on a worker thread started by the refresh button and reloads school data for the two
 * selected spinner values without checking the cache timestamp. It posts a request, stores any
 * returned schools, and rereads the matching names into the dialog's shared schools field. It then
 * stamps the cache key and sends MSG_HIDE_LOADING to the dialog's handler.
 */
package app.album;

import java.util.ArrayList;

final class RefreshThread extends Thread {
    final RefreshClickListener owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 RefreshClickListener 实例
     */
    RefreshThread(RefreshClickListener outer) {
        super();
        owner = outer;
    }

    /**
     * 后台线程: 强制刷新学校列表 —— 向服务器请求当前选中地区的学校数据,
     * 写入本地数据库并更新缓存时间戳, 最后通知主线程刷新 UI
     */
    @Override
    public final void run() {
        // Both spinner selections are read here on the worker thread. The third request parameter
        // is fixed at "0".
        String[] items = {
                owner.owner.identitySpinner.getSelectedItem().toString(),
                owner.owner.citySpinner.getSelectedItem().toString(), "0" };
        String freq = "HH";
        ArrayList<String> requestParams = new ArrayList<String>();
        requestParams.add(items[0]);
        requestParams.add(items[1]);
        requestParams.add(items[2]);
        byte[] requestBody = AppUtil.buildRequest(
                owner.owner.dbHelper.getConfigValue(AppUtil.signKey),
                "545", AppUtil.sign(null),
                requestParams);
        ArrayList<String> result = owner.owner.httpClient.postForList(requestBody,
                AppUtil.postKey, AppUtil.postCode);
        // autoSave ends true only when the server returned a non-null list and it was inserted.
        owner.owner.autoSave = false;
        if (result != null) {
            owner.owner.dbHelper.insertSchools(result);
            owner.owner.autoSave = true;
        }
        owner.owner.schools = owner.owner.dbHelper.getSchoolNames(
                owner.owner.districtSpinner.getSelectedItem().toString(),
                owner.owner.level, owner.owner.citySpinner.getSelectedItem()
                        .toString());
        // The key is cacheKeyPrefix followed by the two spinner values, the same key the search
        // listener's cache check builds. It is stamped even when the request returned null.
        owner.owner.dbHelper.setConfigValue((new StringBuilder()).append(
                AppUtil.cacheKeyPrefix).append(items[0]).append(items[1])
                .toString(), AppUtil.formatTime(freq));
        owner.owner.handler.sendEmptyMessage(AppUtil.MSG_HIDE_LOADING);
    }
}
