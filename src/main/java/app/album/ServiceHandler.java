/*
 * Lets myrun start the background service or broadcast an update notice by posting message codes
 * to this handler. Code 19 starts sjwservice through owner.context. Code 29 broadcasts
 * AppUtil.ACTION_NOTIFY with COMMAND_UPDATE and the one-element argument array {"0"}. The two
 * checks are separate ifs, and any other code is ignored.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 服务处理器
 *
 * 处理逻辑：
 * 1. 处理消息码 19：启动 sjwservice 服务
 * 2. 处理消息码 29：发送带参数 {"0"} 的广播
 */
final class ServiceHandler extends Handler {

    /** 所属的 myrun 实例 */
    final myrun owner;

    /**
     * 构造服务处理器
     *
     * @param activity 所属的 myrun 实例
     */
    ServiceHandler(myrun activity) {
        owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 消息码 19: 启动服务
        if (msg.what == 19) {
            // 创建启动 sjwservice 的 Intent
            Intent intent = new Intent(owner.context, sjwservice.class);
            // 启动 sjwservice 服务
            owner.context.startService(intent);
        }
        
        // 消息码 29: 发送广播
        if (msg.what == 29) {
            String[] msgs = new String[1];
            msgs[0] = "0";
            // 创建 Intent 对象
            Intent intent = new Intent();
            // 设置 Action
            intent.setAction(AppUtil.ACTION_NOTIFY);
            // 添加命令类型
            intent.putExtra(AppUtil.EXTRA_COMMAND, AppUtil.COMMAND_UPDATE);
            // 添加参数数组
            intent.putExtra(AppUtil.EXTRA_ARGS, msgs);
            owner.context.sendBroadcast(intent);
        }
    }
}
