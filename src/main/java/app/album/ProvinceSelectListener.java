package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Runs when a province is chosen. It rebuilds the city spinner for that province.
 */
final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
    final SchoolDialog owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 SchoolDialog 实例
     */
    ProvinceSelectListener(SchoolDialog outer) {
        owner = outer;
    }

    /**
     * 省份选中后, 根据选中省份的城市名更新城市下拉列表数据
     *
     * @param parent   父 Spinner 适配器视图
     * @param view     被选中的条目视图
     * @param position 选中条目在列表中的位置
     * @param id       选中条目的行 ID
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // The city list depends on the province spinner's current selection. A new adapter
        // replaces the old one, so the city spinner's selection resets and its own listener fires
        // again.
        owner.cities = AppUtil.getSecondLevelList(owner.identitySpinner
                .getSelectedItem().toString(), owner.app.hometown,
                owner.context);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(owner.context,
                android.R.layout.simple_spinner_item, owner.cities);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.citySpinner.setAdapter(adapter);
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
