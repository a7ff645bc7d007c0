/*
 * Dispatches the messages that the page's background tasks and dialogs send, handling them on the
 * handler's looper thread by msg.what and then arg1. Click messages read the tapped row from the
 * matching adapter by arg2 and open viewers, editors, dialogs or page actions. Refresh messages
 * swap adapter lists and redraw. Menu messages set per-row flags such as "def", "moqx", "gmm" or
 * "del". Input messages forward dialog results. The checks are separate ifs, so a message matching
 * none is dropped.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

// 后台信息处理handler
final class PageMessageHandler extends Handler {
    /**
     * Page whose adapters, views and fields every branch reads or writes; tasks post here so these
     * view changes run on the handler's thread.
     */
    final sjw_page page;

    PageMessageHandler(sjw_page owner) {
        page = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        String secondStr;
        Intent intent;

        if (msg.what == AppUtil.MSG_CLICK) {// 列表项点击
            if (msg.arg1 == AppUtil.CLICK_PROFILE) {
                String handleType = (String) msg.obj;
                // obj is a string action code; "TP" opens the row's image only when
                // AppUtil.loadImage returns non-null for it, as a one-item list at position 0.
                if (handleType.equals("TP")) {// 图片点击
                    String portraitStr = (String) ((HashMap) page.profileAdapter.items.get(msg.arg2)).get(AppUtil.KEY_IMAGE);
                    if (AppUtil.loadImage(portraitStr, page.context) != null) {
                        ArrayList photoList = new ArrayList();
                        photoList.add(portraitStr);
                        intent = new Intent();
                        intent.setClass(page.context, photolist.class);
                        intent.putStringArrayListExtra("adp", photoList);
                        intent.putExtra("pos", 0);
                        page.startActivity(intent);
                    }
                }
                if (handleType.equals("XG")) {// 修改内容
                    // Profile editing is only offered on one's own page, where memberId equals
                    // selId.
                    if (page.memberId.equals(page.selId)) {// 本人
                        String brief = (String) ((HashMap) page.profileAdapter.items.get(msg.arg2)).get("pam2");
                        String signature = (String) ((HashMap) page.profileAdapter.items.get(msg.arg2)).get(AppUtil.KEY_HASH_TITLE);
                        String gender = (String) ((HashMap) page.profileAdapter.items.get(msg.arg2)).get(AppUtil.KEY_FLAG);
                        intent = new Intent();
                        intent.setClass(page.context, sjw_xiugai.class);
                        intent.putExtra("bt", brief);
                        intent.putExtra("hashbt", signature);
                        // The flag is passed as an Integer, so the row's KEY_FLAG value must be a
                        // decimal string.
                        intent.putExtra("flag", Integer.valueOf(gender));
                        page.startActivity(intent);
                    }
                }
            }

            if (msg.arg1 == AppUtil.CLICK_ALBUM) {// 相簿
                secondStr = (String) msg.obj;
                if (secondStr.equals("DEL")) {// 删除
                    sjw_page.deleteAlbum(page, msg.arg2);
                }
                if (secondStr.equals("GM")) {// 改名
                    page.dialogHelper.showSimpleInputDialog("给相册改名", "改名", "放弃", AppUtil.MSG_INPUT, msg.arg2);
                }
                if (secondStr.equals("XG")) {
                    String GX = (String) ((HashMap) page.albumAdapter.items.get(msg.arg2)).get("p3");
                    // Code 101 routes the result to submitAlbumChange in the MSG_INPUT branch; the
                    // row's "p3" value is passed as the current selection.
                    page.dialogHelper.showRadioSelectDialog("修改相册权限", "所有人", "好友录", "通信录", "修改", "返回", AppUtil.MSG_INPUT, 101, GX);
                }
                if (secondStr.equals("MORE")) {// 打开相簿
                    // albumId and initialIndex are set before openAlbum; refresh code 2 later
                    // writes the cover path back into the album row at initialIndex.
                    page.albumId = (String) ((HashMap) page.albumAdapter.items.get(msg.arg2)).get("p2");// 相簿Id
                    page.initialIndex = msg.arg2;
                    page.tabMode = 2;
                    sjw_page.openAlbum(page, page.albumId);
                }
            }

            if (msg.arg1 == AppUtil.CLICK_PHOTO) {// 相册图片点击事件
                // pageIndex and currentPhoto, the row's "p4" file name, record the tapped photo
                // before openPhoto is called with that index.
                page.pageIndex = msg.arg2;
                page.currentPhoto = (String) ((HashMap) page.photoAdapter.items.get(msg.arg2)).get("p4");
                page.tabMode = 3;
                sjw_page.openPhoto(page, page.pageIndex);
            }

            if (msg.arg1 == AppUtil.CLICK_FEED) {// 动态点击事件
                secondStr = (String) msg.obj;
                if (secondStr.equals("DEL")) {// 删除动态
                    // The feed id is under "p13" of the row at arg2; the row index is passed along
                    // too.
                    String feedId = (String) ((HashMap) page.deleteAdapter.items.get(msg.arg2)).get("p13");// 动态Id
                    sjw_page.deleteTrend(page, feedId, msg.arg2);
                }

                if (secondStr.equals("DIS")) {// 显示动态图片
                    ArrayList photoList = new ArrayList();
                    // Picture fields are keys "p4" through "p11"; only those AppUtil.loadImage
                    // resolves are collected, so the viewer may get an empty list.
                    for (int i = 4; i < 12; i++) {
                        String feedPicStr = (String) ((HashMap) page.deleteAdapter.items.get(msg.arg2)).get("p" + String.valueOf(i));
                        if (AppUtil.loadImage(feedPicStr, page.context) != null) {
                            photoList.add(feedPicStr);
                        }
                    }
                    intent = new Intent();
                    intent.setClass(page.context, photolist.class);// 打开图片浏览列表
                    intent.putStringArrayListExtra("adp", photoList);
                    intent.putExtra("pos", 0);
                    page.startActivity(intent);
                }
            }

            if (msg.arg1 == AppUtil.CLICK_GALLERY) {// 画廊事件
                String currentPath = (String) page.galleryAdapter.items.get(msg.arg2);
                secondStr = (String) msg.obj;
                // A null action becomes "0", which matches neither "SEL" nor "LONG", so the
                // message is then ignored.
                if (secondStr == null) {
                    secondStr = "0";
                }

                if (secondStr.equals("SEL")) {
                    // The "defadd.jpg" entry starts pickPhoto, and only on one's own page; any
                    // other entry opens the whole gallery list at the tapped position.
                    if (currentPath.equals("defadd.jpg")) {
                        if (page.memberId.equals(page.selId)) {
                            sjw_page.pickPhoto(page);// 上传图片
                        }

                    } else {
                        intent = new Intent();
                        intent.setClass(page.context, photolist.class);  // 打开图片浏览列表
                        intent.putStringArrayListExtra("adp", page.galleryAdapter.items);
                        intent.putExtra("pos", msg.arg2);
                        page.startActivity(intent);
                    }
                }

                if (secondStr.equals("LONG")) {// 删除照片
                    // extraInfo is set before the dialog so the MSG_DELETE_PHOTO branch and
                    // PhotoRemoveTask know which path to remove; the "defadd.jpg" entry and other
                    // members' pages get no dialog.
                    page.extraInfo = currentPath;
                    if (page.memberId.equals(page.selId)) {
                        if (!page.extraInfo.equals("defadd.jpg")) {
                            page.dialogHelper.showTwoButtonDialog("是否删除", "点击删除后，本章图片将被删除!", "删除", "放弃", AppUtil.MSG_DELETE_PHOTO, 0);
                        }
                    }
                }
            }
        }

        if (msg.what == AppUtil.MSG_REFRESH) {// 数据更新事件
            int handleFlag = (msg.arg1);
            // Codes 1 and 4 both replace the album list; 1 comes from AlbumListLoadTask and 4 from
            // AlbumAddTask.
            if (handleFlag == 1) {// 相簿数据更新
                page.albumAdapter.items = (ArrayList) msg.obj;
                page.albumAdapter.notifyDataSetChanged();
            }

            if (handleFlag == 2) {// 点击某个相簿之后
                // Raw visibility values: 4 is View.INVISIBLE, 0 VISIBLE and 8 GONE, so only the
                // add button stays shown in the bar.
                page.actionButton.setVisibility(4);
                page.bottomBar.setVisibility(0);
                page.prevOrAddRadio.setText("增加相片");
                page.shareRadio.setVisibility(8);
                page.prevOrAddRadio.setVisibility(0);
                page.nextRadio.setVisibility(8);
                // A fetched photo list comes as obj; the cached one is already in the adapter.
                if (msg.obj != null) {
                    page.photoAdapter.items = (ArrayList) msg.obj;
                }
                page.listView.setAdapter(page.photoAdapter);
                page.photoAdapter.notifyDataSetChanged();
                if (page.photoAdapter.items.size() > 0) {// 更新路径缩略图信息
                    // The first photo's "p4" file name becomes the cover of the album row at
                    // initialIndex; the photo list is then saved under that row's "p1" value.
                    String albumfd = (String) ((HashMap) page.photoAdapter.items.get(0)).get("p4");
                    if (albumfd != null) {
                        ((HashMap) page.albumAdapter.items.get(page.initialIndex)).put("p4", albumfd);// 更新路径缩略图
                        String capId = (String) ((HashMap) page.albumAdapter.items.get(page.initialIndex)).get("p1");
                        page.dataManager.saveComplexList(page.photoAdapter.items, capId, AppUtil.TABLE_PHOTO, "0", 31);
                    }
                }
            }

            if (handleFlag == 3) {// 相片数据更新
                // Code 3 comes from CoverUploadTask with the photo list plus the new row.
                page.photoAdapter.items = (ArrayList) msg.obj;
                page.photoAdapter.notifyDataSetChanged();
            }

            if (handleFlag == 4) {// 相册数据更新
                page.albumAdapter.items = (ArrayList) msg.obj;
                page.albumAdapter.notifyDataSetChanged();
            }

            if (handleFlag == 5) {// 动态数据更新
                // markDateHeaders runs on the adapter's existing items before the redraw; no obj
                // is read.
                page.deleteAdapter.markDateHeaders();
                page.deleteAdapter.notifyDataSetChanged();
            }

            if (handleFlag == 6) {// 其他人信息更新之后
                // Code 6 follows AlbumInfoTask, which stored the fetched map in otherProfile
                // before posting; flag 20 is set before the profile is displayed.
                page.loadingHelper.hide();
                page.profileAdapter.flag = 20;
                sjw_page.displayProfile(page, page.otherProfile);// 显示账户信息内容
                if (page.photoList != null) {// 画廊刷新
                    page.refreshGallery();
                }
            }
        }

        if (msg.what == AppUtil.MSG_HIDE_PROGRESS) {// 关闭加载提示
            // 8 is View.GONE, unlike code 14 below, which uses INVISIBLE and keeps the layout
            // space.
            page.progressBar.setVisibility(8);
            page.loadingHelper.hide();
        }
        
        if (msg.what == AppUtil.MSG_MENU) {// 菜单选择
            if (msg.arg1 == 1) {// 相册菜单
                String cursorStr[] = (String[]) msg.obj;
                if (cursorStr[0].equals("删除相册")) {// 删除相册
                    // Each album row gets "def" set to "yes" before the redraw; the "moqx" and
                    // "gmm" modes below follow the same pattern.
                    for (int i = 0; i < page.albumAdapter.items.size(); i++) {
                        ((HashMap) page.albumAdapter.items.get(i)).put("def", "yes");// 设置删除标识
                    }
                    page.actionButton.setText("完成");
                    page.albumAdapter.notifyDataSetChanged();
                }

                if (cursorStr[0].equals("增加相册")) {// 增加相册、指定权限
                    // Code 100 routes the dialog's result to uploadPhotos in the MSG_INPUT branch.
                    page.dialogHelper.showRadioSelectDialog("增加相册", "所有人", "好友录", "通信录", "确定", "返回", AppUtil.MSG_INPUT, 100, "");// 输入相簿名称
                }

                if (cursorStr[0].equals("权限修改")) {// 修改相册权限
                    for (int i = 0; i < page.albumAdapter.items.size(); i++) {
                        ((HashMap) page.albumAdapter.items.get(i)).put("moqx", "yes");
                    }
                    page.albumAdapter.notifyDataSetChanged();
                    page.actionButton.setText("完成");
                }

                if (cursorStr[0].equals("相册改名")) {// 相册改名
                    for (int i = 0; i < page.albumAdapter.items.size(); i++) {
                        ((HashMap) page.albumAdapter.items.get(i)).put("gmm", "yes");// 设置相簿改名标识
                    }
                    page.albumAdapter.notifyDataSetChanged();
                    page.actionButton.setText("完成");
                }
            }

            if (msg.arg1 == 3) {// 动态菜单
                String cursorStr[] = (String[]) msg.obj;
                if (cursorStr[0].equals("发布新动态")) {
                    intent = new Intent();
                    intent.setClass(page.context, sjw_tyqmore.class);// 打开动态发布页面
                    intent.putExtra("pos", "0");
                    page.startActivity(intent);
                }
                if (cursorStr[0].equals("删除动态")) {
                    page.actionButton.setText("完成");
                    for (int i = 0; i < page.deleteAdapter.items.size(); i++) {
                        ((HashMap) page.deleteAdapter.items.get(i)).put("del", "yes");
                    }
                    page.deleteAdapter.notifyDataSetChanged();
                }
            }
        }
        
        if (msg.what == AppUtil.MSG_INPUT) {// 对话框输入结果
            // obj is the dialog's string array; codes 100 and 101 pass it whole, and code 1 takes
            // its first element as the new name for row arg2.
            String dAdd[] = (String[]) msg.obj;
            if (msg.arg1 == 100) {// 增加相册
                page.uploadPhotos(dAdd);
            }

            if (msg.arg1 == 101) {// 修改相簿权限
                sjw_page.submitAlbumChange(page, dAdd);
            }

            if (msg.arg1 == 1) {// 修改相簿新名称
                sjw_page.setAlbumValue(page, msg.arg2, dAdd[0]);
            }

        }

        if (msg.what == AppUtil.MSG_DELETE_PHOTO) {// 删除照片
            if (msg.arg1 == 1) { // 删除操作

                // Rebuilds the slash-separated list without each entry equal to extraInfo, e.g.
                // "a.jpg/b.jpg/" minus "a.jpg" gives "b.jpg/"; if nothing is kept the result is
                // "".
                String[] pList = page.photoList.split("/");
                page.photoList = "";
                for (int i = 0; i < pList.length; i++) {
                    if (!pList[i].equals(page.extraInfo)) {
                        page.photoList = page.photoList + pList[i] + "/";
                    }
                }
                // The shortened list is stored under "p26" of the app's info map before the
                // background request starts.
                page.app.infoMap.put("p26", page.photoList);
                if (page.photoList != null) {
                    page.refreshGallery();
                }
                new PhotoRemoveTask(this).start();
            }
        }

        // Literal codes 13 and 14 show the progress bar and make it INVISIBLE.
        if (msg.what == 13) {
            page.progressBar.setVisibility(0);
        }

        if (msg.what == 14) {// 关闭加载提示
            page.progressBar.setVisibility(4);
        }

        if (msg.what == 9) {// 分享选项
            String name = (String) msg.obj;
            if (name.equals("分享给通信录")) {
            }
            if (name.equals("分享给同学录")) {
            }
            if (name.equals("分享给同事录")) {
            }
            if (name.equals("分享给好友录")) {
            }
        }
    }

}
