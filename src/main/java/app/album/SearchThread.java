/*
 * Runs on a worker thread started by SearchSpinnerListener after its cache check asks for a
 * reload. It posts the dialog's items array to the server and stores any returned schools. It then
 * rereads matching names into the dialog's schools field, stamps the cache key built from items[0]
 * and items[1], and sends MSG_HIDE_LOADING.
 */
package app.album;

import java.util.ArrayList;

final class SearchThread extends Thread {
    final SearchSpinnerListener owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 SearchSpinnerListener 实例
     */
    SearchThread(SearchSpinnerListener outer) {
        super();
        owner = outer;
    }

    /**
     * 后台线程: 向服务器请求指定省份和城市的学校列表, 将结果写入本地数据库,
     * 更新配置缓存时间戳, 最后通知主线程刷新 UI
     */
    @Override
    public final void run() {
        // The listener must fill the shared items array before start(). The request is built from
        // that array, while the later name query reads the spinners directly.
        ArrayList<String> requestParams = new ArrayList<String>();
        requestParams.add(owner.owner.items[0]);
        requestParams.add(owner.owner.items[1]);
        requestParams.add(owner.owner.items[2]);
        byte[] requestBody = AppUtil.buildRequest(
                owner.owner.dbHelper.getConfigValue(AppUtil.signKey),
                "545", AppUtil.sign(null),
                requestParams);
        ArrayList<String> result = owner.owner.httpClient.postForList(requestBody,
                AppUtil.postKey, AppUtil.postCode);
        // autoSave ends true only when a non-null result was inserted.
        owner.owner.autoSave = false;
        if (result != null) {
            owner.owner.dbHelper.insertSchools(result);
            owner.owner.autoSave = true;
        }
        owner.owner.schools = owner.owner.dbHelper.getSchoolNames(
                owner.owner.districtSpinner.getSelectedItem().toString(),
                owner.owner.level, owner.owner.citySpinner.getSelectedItem()
                        .toString());
        owner.owner.dbHelper.setConfigValue((new StringBuilder()).append(
                AppUtil.cacheKeyPrefix).append(owner.owner.items[0]).append(
                owner.owner.items[1]).toString(), AppUtil.formatTime("HH"));
        owner.owner.handler.sendEmptyMessage(AppUtil.MSG_HIDE_LOADING);
    }
}
