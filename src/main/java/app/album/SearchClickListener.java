/*
 * Handles a search click in SchoolDialog. It turns the level radio buttons into the level field,
 * then queries the local database for school names matching the selected district, level and city.
 * No server request is made.
 */
package app.album;

import android.view.View;
import android.widget.ArrayAdapter;

final class SearchClickListener implements View.OnClickListener {
    final SchoolDialog owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 SchoolDialog 实例
     */
    SearchClickListener(SchoolDialog outer) {
        owner = outer;
    }

    /**
     * 点击时, 根据当前筛选条件查找匹配的学校, 切换到学校选择面板
     *
     * @param v 被点击的按钮视图
     */
    @Override
    public final void onClick(View v) {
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
        owner.schoolAdapter = new ArrayAdapter<String>(owner.context,
                android.R.layout.simple_spinner_item, owner.schools);
        owner.schoolAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.schoolSpinner.setAdapter(owner.schoolAdapter);
        // Visibility 0 and 8 are View.VISIBLE and View.GONE, so the select panel shows and the add
        // panel hides. Mode "1" records that state.
        owner.selectLayout.setVisibility(0);
        owner.addLayout.setVisibility(8);
        owner.mode = "1";
    }
}
