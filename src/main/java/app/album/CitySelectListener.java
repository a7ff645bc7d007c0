/*
 * Rebuilds the district spinner of the owning SchoolDialog each time a city is chosen. It reads
 * the level radio buttons into the dialog's shared level field and fills the dialog's districts
 * list. Then it installs a fresh adapter over that list on the district spinner.
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

final class CitySelectListener implements AdapterView.OnItemSelectedListener {
    final SchoolDialog owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 SchoolDialog 实例
     */
    CitySelectListener(SchoolDialog outer) {
        owner = outer;
    }

    /**
     * 城市选中后, 根据选中城市和当前等级更新区县下拉列表; 等级为 "1" 时仅显示"不限"
     *
     * @param parent   父 Spinner 适配器视图
     * @param view     被选中的条目视图
     * @param position 选中条目在列表中的位置
     * @param id       选中条目的行 ID
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        owner.districts = new ArrayList<String>();
        // Level starts at "1". The middle-school check runs last, so "2" wins if both buttons
        // report checked.
        owner.level = "1";
        if (owner.levelUniversity.isChecked()) {
            owner.level = "1";
        }
        if (owner.levelMiddle.isChecked()) {
            owner.level = "2";
        }
        // At level "1" no lookup is done and the spinner holds only "不限". Otherwise the districts
        // for the selected city are looked up and "不限" is appended after them as the last choice.
        if (owner.level.equals("1")) {
            owner.districts.add("不限");
        } else {
            owner.districts = AppUtil.getThirdLevelList(owner.citySpinner
                    .getSelectedItem().toString(), owner.app.hometown,
                    owner.context);
            owner.districts.add("不限");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(owner.context,
                android.R.layout.simple_spinner_item, owner.districts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.districtSpinner.setAdapter(adapter);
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
