/*
 * Opens the system dialer filled in with the contact's phone, using an ACTION_DIAL intent on a
 * tel: URI. ACTION_DIAL only shows the number, so the user still has to start the call.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨电按钮点击监听器
 * 
 * 处理"拨电"按钮的点击事件，打开系统拨号应用程序，
 * 使用 tel: 协议拨打指定的电话号码
 */
final class DialClickListener implements View.OnClickListener {

    final mhd_new_txl_xx owner;

    /**
     * 构造拨电按钮点击监听器
     */
    DialClickListener(mhd_new_txl_xx activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // 构建 tel 协议 URI
        Uri uri = Uri.parse("tel:" + owner.phone);
        
        // 创建拨号意图
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        
        // 启动拨号活动
        owner.startActivity(intent);
    }
}
