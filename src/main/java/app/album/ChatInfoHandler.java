/*
 * Runs on the contact detail screen's main thread and handles four message kinds, each tested on
 * its own by what and arg1. A dialog result stores the chosen phone in p21, saves the info map and
 * turns the category label into a code. It then shows the progress dialog and hands the phone and
 * code to ChatInfoSyncThread, which later posts MSG_REQUEST_DONE with arg1 2 to hide that dialog.
 * Message 333 records the contact's userKey, which the chat and group buttons read afterwards.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 联系人信息页面消息处理器
 *
 * 消息类型与处理逻辑：
 * - AppUtil.MSG_DIALOG_RESULT: 保存电话号码与类别，并在后台提交到服务器
 * - AppUtil.MSG_REQUEST_DONE: 关闭进度框
 * - 333: 显示会员号
 * - AppUtil.MSG_RECOMMEND: 打开积分页面
 */
final class ChatInfoHandler extends Handler {

    final mhd_new_txl_xx owner;

    /**
     * 构造处理器
     *
     * @param activity 所属的联系人信息活动实例
     */
    ChatInfoHandler(mhd_new_txl_xx activity) {
        owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 对话框消息处理
        if (msg.what == AppUtil.MSG_DIALOG_RESULT && msg.arg1 == 1) {
            // 获取消息传递的数据
            String[] data = (String[]) msg.obj;

            // 更新本地存储中的用户信息（p21 保存电话号码）
            owner.app.infoMap.put("p21", data[1]);
            String tbname = AppUtil.getTablePrefix(owner.context) + AppUtil.getTableSuffix(owner.context);
            owner.db_ud.saveMyUserData(owner.app.infoMap, tbname);

            // 类别编码：3=所有人，2=好友录，1=通讯录
            String p31 = "";
            // A label other than the three known ones leaves p31 empty, and that empty code is
            // still passed to the sync thread.
            if(data[0].equals("所有人"))   {
                p31 = "3";
            }
            if(data[0].equals("好友录"))   {
                p31 = "2";
            }
            if(data[0].equals("通讯录"))   {
                p31 = "1";
            }

            String mem_phone = data[1];
            owner.app.getInfoMap().put("mem_phone", mem_phone);
            owner.pd.show();

            // 启动后台线程提交到服务器
            Thread thread = new ChatInfoSyncThread(this, mem_phone, p31);
            thread.start();
        }

        // 请求完成，关闭进度框
        if (msg.what == AppUtil.MSG_REQUEST_DONE && msg.arg1 == 2) {
            owner.pd.hide();
        }

        // 会员号查询结果消息处理
        if (msg.what == 333 && msg.arg1 == 1) {
            // 显示会员号信息
            owner.userKey = (String) msg.obj;
            if (owner.userKey.equals("0")) {
                owner.txt.setText(owner.name + "--该用户还没有注册会员");
            } else {
                owner.txt.setText(owner.name + "--会员号：" + owner.userKey);
            }
            // Copying the key into mapA under p23 lets ChatClickListener2 pass it on as the chat
            // partner.
            owner.mapA.put("p23", owner.userKey);
        }

        // 推荐确认后打开积分页面
        if (msg.what == AppUtil.MSG_RECOMMEND && msg.arg1 == 1) {
            Intent intent = new Intent();
            intent.setClass(owner, sjw_newhd.class);
            intent.putExtra("jf", "我的积分");
            owner.startActivity(intent);
        }
    }
}
