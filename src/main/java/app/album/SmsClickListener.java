/*
 * Opens the messaging app addressed to the contact's phone, using an ACTION_SENDTO intent on an
 * smsto: URI, with sms_body filled in with a fixed greeting. Nothing is sent until the user sends
 * it from that app.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 短信按钮点击监听器
 * 
 * 处理"短信"按钮的点击事件，使用 Android 系统的短信功能，
 * 通过 smsto: 协议启动短信应用程序，并自动填入预设内容
 */
final class SmsClickListener implements View.OnClickListener {

    final mhd_new_txl_xx owner;

    /**
     * 构造短信按钮点击监听器
     */
    SmsClickListener(mhd_new_txl_xx activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // 构建 smsto 协议 URI
        Uri uri = Uri.parse("smsto:" + owner.phone);
        
        // 创建短信发送意图
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        
        // 设置预设短信内容
        intent.putExtra("sms_body", "你好，");
        
        // 启动短信应用
        owner.startActivity(intent);
    }
}
