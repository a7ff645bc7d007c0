package app.album;

import android.view.View;
import android.widget.AdapterView;

/**
 * Switches between picking an existing school and adding a new one.
 */
final class SchoolSelectListener implements AdapterView.OnItemSelectedListener {
    final SchoolDialog owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 SchoolDialog 实例
     */
    SchoolSelectListener(SchoolDialog outer) {
        owner = outer;
    }

    /**
     * 学校选择下拉框选中后, 根据是否选择"增加学校"切换显示选中面板或新增面板
     *
     * @param parent   父 Spinner 适配器视图
     * @param view     被选中的条目视图
     * @param position 选中条目在列表中的位置
     * @param id       选中条目的行 ID
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // Choosing the special "add school" entry shows the add panel and sets mode "2". Any other
        // entry restores the selection panel and mode "1".
        if (owner.schoolSpinner.getSelectedItem().toString()
                .equals("我的母校不在本列表-增加学校")) {
            owner.selectLayout.setVisibility(8);
            owner.addLayout.setVisibility(0);
            owner.mode = "2";
        } else {
            owner.selectLayout.setVisibility(0);
            owner.addLayout.setVisibility(8);
            owner.mode = "1";
        }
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
