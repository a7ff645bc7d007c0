package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Runs when a filter spinner changes. It may trigger a server fetch of schools before showing the
 * selection panel.
 */
final class SearchSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SchoolDialog owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 SchoolDialog 实例
     */
    SearchSpinnerListener(SchoolDialog outer) {
        owner = outer;
    }

    /**
     * 筛选条件选中后, 本地匹配的学校少于两条时检查是否需要从服务器拉取学校数据;
     * 若缓存超时则启动后台线程刷新, 然后更新条目列表并切换到学校选择面板
     *
     * @param parent   父 Spinner 适配器视图
     * @param view     被选中的条目视图
     * @param position 选中条目在列表中的位置
     * @param id       选中条目的行 ID
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        owner.level = "1";
        if (owner.levelUniversity.isChecked()) {
            owner.level = "1";
        }
        if (owner.levelMiddle.isChecked()) {
            owner.level = "2";
        }
        owner.schools = owner.dbHelper.getSchoolNames(
                owner.districtSpinner.getSelectedItem().toString(), owner.level,
                owner.citySpinner.getSelectedItem().toString());
        // Fewer than two local matches (zero or one) counts as missing data. The province, city
        // and "0" are kept in owner.items for SearchThread.
        if(owner.schools.size()<2) {
        	owner.items = new String[] { owner.identitySpinner.getSelectedItem().toString(),
            owner.citySpinner.getSelectedItem().toString(), "0" };
	        String freq = "HH";
	        int refresh = owner.dbHelper.compareConfig(
	        		(new StringBuilder()).append(AppUtil.cacheKeyPrefix).append(owner.items[0])
	        		.append(owner.items[1]).toString(), freq);
	        // Only a compareConfig result of 1 skips the fetch. Any other value shows loading and
	        // starts the thread.
	        if (refresh != 1) {
	            owner.handler.sendEmptyMessage(AppUtil.MSG_SHOW_LOADING);
	            (new SearchThread(this)).start();
	        }
        }
        // The adapter is built from the list read above. The background thread replaces
        // owner.schools later and then sends MSG_HIDE_LOADING.
        owner.schoolAdapter = new ArrayAdapter<String>(owner.context,
                android.R.layout.simple_spinner_item, owner.schools);
        owner.schoolAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.schoolSpinner.setAdapter(owner.schoolAdapter);
        owner.selectLayout.setVisibility(0);
        owner.addLayout.setVisibility(8);
        owner.mode = "1";
    }

    /**
     * 未选中任何项时的回调, 当前实现不处理此情况
     *
     * @param parent 父 Spinner 适配器视图
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
