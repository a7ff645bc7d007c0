/*
 * Static helpers shared by the app's screens, service and worker threads. buildRequest frames each
 * request as one JSON text line, and mergePackets appends any attachment bytes. Replies are read
 * from XML through XmlResultParser, and local records round-trip through toJson and
 * parseMap(String). dispatchMessage routes a Message to the Handler of whichever screen the
 * context is. The rest covers date reading, device identity, image files with asset and service
 * fallbacks, bitmap shaping, system intents, notifications, region lists and profile rows, with
 * many names being aliases of one shared value.
 */
package app.album;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one helper: message codes, keys, server addresses and the shared static methods.
 */
final class AppUtil
{
	// Server addresses: the server is 127.0.0.1; every URL is built from SERVER_IP (API at :8025/, files at :8026/f/)
	static String SERVER_IP = "127.0.0.1";
	/**
	 * SERVER_URL_1..3 are built once, when the class loads, from the value SERVER_IP has at that
	 * time; assigning SERVER_IP later leaves them unchanged.
	 */
	static String SERVER_URL_1 = "http://" + SERVER_IP + ":8025/";
	static String SERVER_URL_2 = "http://" + SERVER_IP + ":8026/";
	static String SERVER_URL_3 = "http://" + SERVER_IP + ":8027/";
	/**
	 * Each final name below copies SERVER_URL_1's value at class load, so a later assignment to
	 * SERVER_URL_1 reaches none of them; they all hold the same URL.
	 */
	static final String ipLookupUrl = SERVER_URL_1;
	static final String SERVER_URL = SERVER_URL_1;
	static final String API_URL = SERVER_URL_1;
	static final String SERVER_HOST = SERVER_URL_1;
	static final String SERVER_ADDR = SERVER_URL_1;
	static final String DATA_SERVER = SERVER_URL_1;
	static final String FILE_SERVER = SERVER_URL_1;
	static final String UPLOAD_URL = SERVER_URL_1;
	static final String ENCODE_TABLE = SERVER_URL_1;
	static final String cryptKey = SERVER_URL_1;
	static final String serverHost = SERVER_URL_1;
	static final String serverUrl = SERVER_URL_1;
	static final String urlA = SERVER_URL_1;
	static final String urlB = SERVER_URL_1;
	static final String postKey = SERVER_URL_1;
	static final String postTarget = SERVER_URL_1;
	static final String queryTarget = SERVER_URL_1;
	/**
	 * imageUrl is composed from SERVER_IP directly, not from SERVER_URL_2, adding the f/ path; it
	 * is fixed at class load like the others, and the four aliases below share it.
	 */
	static final String imageUrl = "http://" + SERVER_IP + ":8026/f/";
	static final String bigImageUrl = imageUrl;
	static final String photoUrlPrefix = imageUrl;
	static final String baseUrl = imageUrl;
	static final String BASE_URL = imageUrl;

	// The connect timeout (ms) of HttpClient calls, under the name each caller gives it
	static final int CONNECT_TIMEOUT = 10000;
	/**
	 * Each alias below holds the same 10000, so passing any of them passes the connect timeout.
	 */
	static final int SERVER_PORT = CONNECT_TIMEOUT;
	static final int API_KEY = CONNECT_TIMEOUT;
	static final int ENCODE_MODE = CONNECT_TIMEOUT;
	static final int cryptIv = CONNECT_TIMEOUT;
	static final int encoding = CONNECT_TIMEOUT;
	static final int POST_FLAG = CONNECT_TIMEOUT;
	static final int connectOption = CONNECT_TIMEOUT;
	static final int postCode = CONNECT_TIMEOUT;
	static final int requestOption = CONNECT_TIMEOUT;
	static final int requestMode = CONNECT_TIMEOUT;
	static final int timeout = CONNECT_TIMEOUT;
	// The server's UDP port (heartbeat, pushed messages and their acknowledgements)
	static final int UDP_PORT = 8092;

	// Variant of the app ("1" DD社交网, "2" HI-夜店, "3" 校园生活), app identity and version
	static String skinType = "1";
	/**
	 * userType and APP_ID copy skinType's value when the class loads, and CHANNEL copies APP_ID; a
	 * later change to skinType is not seen through them.
	 */
	static String userType = skinType;
	static final String DEFAULT_SKIN = "1";
	static String APP_ID = skinType;
	static final String CHANNEL = APP_ID;
	static final String versionName = "1.0";
	static final int TIME_OFFSET = 1;
	static final String macAddress = "00:00:00:00:00:00";
	static final String defaultConfig = "0";
	static final String GUEST_PREFIX = "123456";

	// Broadcast actions: every command for the service goes to its CommandReceiver (ACTION_COMMAND)
	static final String ACTION_COMMAND = "app.album.COMMAND";
	static final String ACTION_SYNC_REQUEST = ACTION_COMMAND;
	static final String SERVICE_ACTION = ACTION_COMMAND;
	static final String syncAction = ACTION_COMMAND;
	static final String ACTION_SERVICE = ACTION_COMMAND;
	static final String serviceAction = ACTION_COMMAND;
	static final String broadcastAction = ACTION_COMMAND;
	static final String ACTION_NOTIFY = ACTION_COMMAND;
	static final String ACTION_STATUS = "app.album.STATUS";
	static final String CHAT_ACTION = "app.album.CHAT";
	static final String ACTION_LOGOUT = "app.album.LOGOUT";

	// Broadcast extras
	static final String extraCommand = "cmd";
	static final String EXTRA_COMMAND = extraCommand;
	static final String EXTRA_CMD = extraCommand;
	static final String syncExtraKey = extraCommand;
	static final String extraCommandKey = extraCommand;
	static final String EXTRA_ACTION = extraCommand;
	static final String extraType = extraCommand;
	static final String extraArgs = "args";
	static final String EXTRA_ARGS = extraArgs;
	static final String EXTRA_PARAMS = extraArgs;
	static final String EXTRA_DATA = extraArgs;
	static final String syncListKey = extraArgs;
	static final String extraDataKey = extraArgs;
	static final String EXTRA_REASON = "reason";
	static final String EXTRA_ACCOUNTS = "accounts";
	static final String LOGOUT_REASON = "update";

	// Service commands (CommandReceiver), with the task names of its queue
	static final int cmdText = 1;
	static final int cmdAddImages = 2;
	static final int cmdAddImagesFirst = 3;
	static final int cmdAddBigImages = 4;
	static final int cmdDisable = 5;
	static final int cmdConfigReady = 6;
	static final int cmdAddRecordQuery = 7;
	static final int cmdAddUserQuery = 8;
	static final int cmdAddTask = 9;
	static final int EXTRA_CMD_VALUE = cmdDisable;
	static final int COMMAND_UPDATE = cmdConfigReady;
	static final int CMD_SCHOOL_DATA = cmdAddRecordQuery;
	static final int classDataCommand = cmdAddRecordQuery;
	static final int COMMAND_SYNC = cmdAddTask;
	static final int syncExtraValue = cmdAddTask;
	static final int CMD_NOTIFY = cmdAddTask;
	static final String taskRefresh = "refresh";
	static final String taskSyncConfig = "syncconfig";
	static final String ARG_GROUPS = taskSyncConfig;
	static final String syncCategory = taskSyncConfig;
	static final String NOTIFY_ARG = taskRefresh;

	// Service broadcasts to the screen in front (NotificationReceiver, ChatReceiver); with none, a notification on channel OBSERVER_CHANNEL
	static final int cmdNotice = 11;
	static final int cmdNewMessage = 12;
	static final int ACTION_REFRESH = cmdNotice;
	static final int ACTION_NEW_MSG = cmdNewMessage;
	static final int typeRefresh = cmdNewMessage;
	static final int notifyId = 1;
	static final String OBSERVER_CHANNEL = "sjw_msg";

	// Database name
	static final String DB_NAME = "sjw.db";
	static final String dbName = DB_NAME;
	static final String userDbName = DB_NAME;
	static final String prefsName = DB_NAME;

	// Config keys (table wen_config); names that a writer and a reader share have one value
	static final String keyUid = "uid";
	static final String KEY_ACCOUNT = keyUid;
	static final String userIdKey = keyUid;
	static final String signKey = keyUid;
	static final String PREF_USER_KEY = keyUid;
	static final String KEY_LAST_USER = keyUid;
	static final String PREF_SERVER_IP = "server_ip";
	static final String keyServerIp = PREF_SERVER_IP;
	static final String PREF_URL_1 = "server_url1";
	static final String keyApiUrl = PREF_URL_1;
	static final String PREF_URL_2 = "server_url2";
	static final String keyPort8026Url = PREF_URL_2;
	static final String PREF_URL_3 = "server_url3";
	static final String keyPort8027Url = PREF_URL_3;
	static final String PREF_ONLINE_STATE = "listener_action";
	static final String keyListenerAction = PREF_ONLINE_STATE;
	static final String ACTIVE_PAGE_KEY = PREF_ONLINE_STATE;
	static final String PREF_AUTO_LOGIN = "show_login";
	static final String PREF_NEW_USER = "pwd_remind";
	static final String PREF_PENDING = PREF_NEW_USER;
	static final String MODE_ONLINE = "online";
	static final String MODE_OFFLINE = "offline";
	static final String PREF_LOGIN_MODE = "login_mode";
	static final String PREF_NETWORK_MODE = PREF_LOGIN_MODE;
	/**
	 * LOGIN_MODE_AUTO and LOGIN_MODE_SERVER are the same strings as MODE_ONLINE and MODE_OFFLINE,
	 * so a mode stored under one set of names compares equal under the other; LOGIN_MODE_QUICK is
	 * a third value.
	 */
	static final String LOGIN_MODE_AUTO = MODE_ONLINE;
	static final String LOGIN_MODE_SERVER = MODE_OFFLINE;
	static final String LOGIN_MODE_QUICK = "quick";
	static final String PREF_FIRST_RUN = "first_run";
	// A registration clears the tables and marks the first run done again, so the next start keeps the account
	static final String PREF_FIRST_LAUNCH = PREF_FIRST_RUN;
	static final String KEY_REGISTERED = PREF_FIRST_RUN;
	static final String PREF_FIRST_DATE = "first_date";
	static final String PREF_SKIN = "skin";
	static final String PREF_NICKNAME = "nickname";
	static final String PREF_SIGNATURE = "signature";
	static final String keyNoticeInfo = "notice_info";
	static final String PREF_NOTIFY_FLAG = keyNoticeInfo;
	static final String KEY_UNREAD_FLAG = "unread_flag";
	static final String KEY_MODE = "contacts_mode";
	static final String KEY_SYNC_HASH = "sync_hash";
	static final String KEY_LAST_HASH = "version_hash";
	static final String KEY_COUNT_A = "count_a";
	static final String KEY_COUNT_B = "count_b";
	static final String KEY_LAST_UPDATE_TIME = "update_time";
	static final String KEY_SCHOOL_TIME = KEY_LAST_UPDATE_TIME;
	static final String KEY_LAST_SYNC = KEY_LAST_UPDATE_TIME;
	static final String keyUpdateTime = KEY_LAST_UPDATE_TIME;
	static final String keyProfileTime = KEY_LAST_UPDATE_TIME;
	static final String KEY_SYNC_MINUTE = "sync_minute";
	static final String KEY_SERVICE_STARTED = "service_started";
	static final String keyListenState = "listen_state";
	static final String keyUserQueryTime = "user_query_time";
	static final String keyUserHourPrefix = "user_hour_";
	static final String keyNewFriends = "new_friends";
	static final String keyHistoryTime = "history_time";
	static final String CLASS_LIST_KEY = "history_";
	static final String keyHistoryPrefix = CLASS_LIST_KEY;
	static final String keyLastTextPrefix = "last_text_";
	static final String lastMsgKeyPrefix = keyLastTextPrefix;
	static final String groupKeyPrefix = keyLastTextPrefix;
	static final String CONFIG_KEY_PREFIX = keyLastTextPrefix;
	static final String keyPendingPrefix = "greet_";
	static final String greetedKeyPrefix = keyPendingPrefix;
	static final String KEY_REFRESH_TIME = "school_time";
	static final String KEY_PREFIX = "school_";
	static final String KEY_SCHOOL_LIST = "school_list";
	static final String KEY_REGION_SAVED = "region";
	static final String KEY_HIDE_FLAG = "fan_hidden";
	static final String KEY_FILTER_DATE = "filter_date";
	static final String saveOriginalKey = "save_original";
	static final String cacheKeyPrefix = "search_";

	// Keys of cached lists and records (column memt of wen_complex and the user/group tables)
	static final String KEY_FRIEND_LIST = "friends";
	static final String KEY_CLASS_LIST = "classes";
	static final String TYPE_ALBUM = "album";
	static final String TABLE_ALBUM = TYPE_ALBUM;
	static final String TYPE_PHOTO = "photo";
	static final String TABLE_PHOTO = TYPE_PHOTO;
	static final String TABLE_PROFILE = "profile";
	static final String CATEGORY_KEY = "apps";
	static final String CACHE_XHXC = "xhxc";
	static final String LIST_KEY_CLUB = "club";
	static final String LIST_KEY_BUBBLE = "bubble";
	static final String RECORD_TYPE = "records";
	static final String groupCachePrefix = "groups_";
	static final String RELATION_FRIEND = "friend";
	// Kinds of my own groups the chat offers: add friend puts the peer in my friend list, the
	// peer's card invites into a friend list or an interest circle (getGroupList)
	static final String friendTable = AppUtil.friendGroup;
	static final String memberGroupTable = AppUtil.friendGroup;
	static final String managerGroupTable = AppUtil.circleGroup;

	// Message table: msgtype and msgstatus values; unread kinds; badge slots of app.sizes (3 = MENU_KEY_16, 6 = MENU_KEY_10)
	static final String MSG_TYPE_PUSH = "push";
	static final String messageFlag = MSG_TYPE_PUSH;
	static final String MSG_PENDING = MSG_TYPE_PUSH;
	static final String sendDirection = "send";
	static final String MSG_STATUS_UNREAD = "new";
	static final String messageState = MSG_STATUS_UNREAD;
	static final String MSG_STATUS_READ = "deal";
	static final String statusRead = MSG_STATUS_READ;
	static final String sendStatus = MSG_STATUS_READ;
	static final int FIND_PAGE = 3;
	static final int STATUS_QUANZI_LY = 6;
	static final String NEWS_CIRCLE = "news_circle";
	static final String NEWS_CLASS = "news_class";
	static final String NOTICE_CLASS = "notice_class";

	// Relation groups (intent extra "group", sjw_friend param prefixes) and the chat roles that match them
	static final String roleParent = "1";
	static final String roleStudent = "2";
	static final String roleStaff = "3";
	static final String encodeKey = roleStaff;
	static final String roleTeacher = "4";
	static final String roleGuest = "5";
	static final String roleOther1 = "6";
	static final String roleOther2 = "7";
	static final String roleOther3 = "8";
	static final String roleOther4 = "9";
	static final String GROUP_CONTACTS = roleParent;
	static final String classGroup = roleStudent;
	static final String CLASS_CODE = classGroup;
	static final String CLASS_PARAM_PREFIX = classGroup;
	static final String GROUP_CLASS = classGroup;
	static final String companyGroup = roleStaff;
	static final String COMMUNITY_CODE = companyGroup;
	static final String friendGroup = roleTeacher;
	static final String CHAT_PARAM_PREFIX = friendGroup;
	static final String GROUP_CLOSE_FRIENDS = roleGuest;
	static final String relationKey = GROUP_CLOSE_FRIENDS;
	static final String GROUP_TAG = roleOther2;
	static final String circleGroup = roleOther3;
	static final String XQQ_PARAM_PREFIX = circleGroup;
	static final String GROUP_CIRCLE = circleGroup;
	static final String GROUP_PUBLIC = "10";
	static final String GROUP_PRIVATE = "11";
	static final String CHAT_GROUP = "12";
	static final String GROUP_TYPE_ONE = "13";
	static final String GROUP_TYPE_TWO = "14";
	static final String GROUP_TYPE_THREE = "15";

	// Share targets of a post: the kinds of my groups it goes to (sjw_tyqmore.postShare)
	static final String TYPE_CONTACTS = GROUP_CONTACTS;
	static final String TYPE_CLASSMATE = classGroup;
	static final String TYPE_COLLEAGUE = companyGroup;
	static final String TYPE_FRIEND = friendGroup;
	static final String TYPE_CLOSE = GROUP_CLOSE_FRIENDS;
	static final String TYPE_CLASS_EVENTS = "班级那些事";
	static final String TYPE_SCHOOL_EVENTS = "学校那些事";
	static final String TYPE_INTEREST = circleGroup;

	// Main menu keys (asset <key><skin>.png): skin 1 MENU_KEY_1..9, skin 2 10..13, skin 3 14..19
	static final String MENU_KEY_1 = "mpagea";
	static final String MENU_KEY_2 = "mfind";
	static final String MENU_KEY_3 = "mquanzi";
	static final String MENU_KEY_4 = "mshequ";
	static final String MENU_KEY_5 = "msort";
	static final String MENU_KEY_6 = "mtxts";
	static final String MENU_KEY_7 = "mchat";
	static final String MENU_KEY_8 = "myxyy";
	static final String MENU_KEY_9 = "mnone";
	static final String MENU_KEY_10 = "mquanzinew";
	static final String MENU_KEY_11 = "mquanzihot";
	static final String MENU_KEY_12 = "mpageb";
	static final String MENU_KEY_13 = "mchatb";
	static final String MENU_KEY_14 = "mschclass";
	static final String MENU_KEY_15 = "mxhxc";
	static final String MENU_KEY_16 = "mschool";
	static final String MENU_KEY_17 = "mschxqq";
	static final String MENU_KEY_18 = "mchatc";
	static final String MENU_KEY_19 = "mpagec";
	static final String MENU_PAGE_ONE = MENU_KEY_1;
	static final String MENU_FIND = MENU_KEY_2;
	static final String MENU_QUANZI = MENU_KEY_3;
	static final String MENU_SHEQU = MENU_KEY_4;
	static final String MENU_SORT = MENU_KEY_5;
	static final String MENU_TXTS = MENU_KEY_6;
	static final String MENU_CHAT = MENU_KEY_7;
	static final String MENU_YXYY = MENU_KEY_8;
	static final String MENU_NONE = MENU_KEY_9;
	static final String MENU_QUANZI_NEW = MENU_KEY_10;
	static final String MENU_QUANZI_HOT = MENU_KEY_11;
	static final String MENU_PAGE_TWO = MENU_KEY_12;
	static final String MENU_CHAT_ALT = MENU_KEY_13;
	static final String MENU_SCH_CLASS = MENU_KEY_14;
	static final String MENU_XHXC = MENU_KEY_15;
	static final String MENU_SCHOOL = MENU_KEY_16;
	static final String MENU_SCH_XQQ = MENU_KEY_17;
	static final String MENU_CHAT_THIRD = MENU_KEY_18;
	static final String MENU_PAGE_THREE = MENU_KEY_19;
	static final String classSubType = MENU_SCH_CLASS;
	static final String TYPE_CLASS = MENU_SCH_CLASS;
	static final String TYPE_CIRCLE = MENU_SCH_XQQ;

	// Labels of the category lists (MenuAdapter) and dialog texts
	static final String LABEL_INTIMATE = "亲密关系";
	static final String LABEL_CONTACTS = "通信录";
	static final String LABEL_CLASSMATES = "同学";
	static final String LABEL_COLLEAGUES = "同事";
	static final String LABEL_COMMUNITY_EVENTS = "社区活动";
	static final String LABEL_COMMUNITY_NEWS = "社区新闻";
	static final String LABEL_GAMES = "游戏";
	static final String LABEL_APPS = "应用";
	static final String LABEL_ENCOUNTER = "邂逅";
	static final String LABEL_SEEK = "寻觅";
	static final String LABEL_NIGHTCLUB = "HI 夜店";
	static final String LABEL_BUBBLES = "\u7487\u5f69\u6ce1\u6ce1";
	static final String LABEL_COUPONS = "优惠券";
	static final String LABEL_DISCOUNTS = "打折信息";
	static final String LABEL_FAVORITES = "我的收藏";
	static final String LABEL_NEARBY = "我的附近";
	static final String MSG_LOGIN_REQUIRED = "您目前处于离线状态，需要登录";
	static final String POPUP_SCHOOL = "设置学校";
	static final String PICKER_SCHOOL = POPUP_SCHOOL;
	static final String SCHOOL_TYPES = POPUP_SCHOOL;
	static final String dialogType = POPUP_SCHOOL;

	// Screen types given to DialogHelper and the adapters (dzxxyl uses 109)
	static final int DEFAULT_MODE = 101;
	static final int FIND_TYPE = 102;
	static final int LAYOUT_STYLE = 103;
	static final int PAGE_QUANZI = 104;
	static final int PAGE_QUANZI_LY = 105;
	static final int PAGE_SENDMAIL = 106;
	static final int PAGE_SHEQU = 107;
	static final int PAGE_MOREMSG = 108;
	static final int CHAT_TYPE = 110;
	static final int adapterType = 111;
	static final int commonMode = 112;
	static final int dialogMode = 113;
	static final int weiboMode = 114;
	static final int imageMode = 115;
	static final int textMode = 116;
	static final int modeContactDetail = 117;
	static final int USER_TYPE = 118;
	static final int gridType = 1;

	// Files, directories and image sizes
	static final String DOWNLOAD_SUBDIR = "sjw";
	// Voice clips share the image folder, where the service also saves the attachments of chat messages
	static final String VOICE_DIR = AppUtil.imageDir;
	/**
	 * VOICE_DIR above reads this through the AppUtil. qualifier, a legal forward reference to a
	 * constant, so both name the same "image" folder that imageFile builds paths under.
	 */
	static final String imageDir = "image";
	static final String photoDir = imageDir;
	static final String photoDirName = imageDir;
	static final String apkDir = "apk";
	static final String tempFileName = "temp.jpg";
	static final String PHOTO_FILE_NAME = tempFileName;
	static final int thumbSize = 480;
	static final int bigPhotoSize = 800;
	static final int defaultCropSide = 480;
	static final String plainChar = "'";
	static final String storedChar = "`";

	// Request and result codes of startActivityForResult
	static final int requestCamera = 11;
	static final int REQUEST_CAMERA = requestCamera;
	static final int requestGallery = 12;
	static final int REQUEST_ALBUM = requestGallery;
	static final int requestPick = 13;
	static final int REQUEST_SYSIMAGE = requestPick;
	static final int requestCrop = 14;
	static final int requestPhotoData = 15;
	static final int REQUEST_CROP = 21;
	static final int REQUEST_DATA = 22;
	static final int REQ_PICK_IMAGE = 23;
	static final int REQUEST_PICK_PHOTO = 31;
	static final int pickRequest = 32;
	static final int REQUEST_PICK_IMAGE = pickRequest;
	/**
	 * RESULT_CANCELED matches the platform's Activity.RESULT_CANCELED of 0; RESULT_SELECTED 2 and
	 * RESULT_SIZE_INVALID 3 are the app's own and differ from Activity.RESULT_OK, which is -1.
	 */
	static final int RESULT_CANCELED = 0;
	static final int RESULT_SELECTED = 2;
	static final int RESULT_PICKED = RESULT_SELECTED;
	static final int pickResult = RESULT_SELECTED;
	static final int RESULT_SIZE_INVALID = 3;
	static final int sizeMismatch = RESULT_SIZE_INVALID;

	// Keys of the profile rows on a member's page
	static final String KEY_TYPE = "type";
	static final String KEY_CONTENT = "content";
	static final String KEY_HASH_TITLE = "hashbt";
	static final String KEY_FLAG = "flag";
	static final String KEY_IMAGE = "image";

	// Login flow: the login threads report with loginType as what (arg1 1 error, 2 ok, 3 failed)
	static final int LOGIN_FLOW = 201;
	/**
	 * Both login types share 201 with LOGIN_FLOW, and LOGIN_TYPE_CACHED shares 202 with
	 * MSG_REGISTER, so what alone does not tell them apart.
	 */
	static final int LOGIN_TYPE_ACCOUNT = LOGIN_FLOW;
	static final int MSG_REGISTER = 202;
	static final int LOGIN_TYPE_DIRECT = LOGIN_FLOW;
	static final int LOGIN_TYPE_CACHED = MSG_REGISTER;

	// Message codes (Message.what). Names a sender and its receiving handler spell differently share a value; each handler's codes are distinct
	static final int MSG_DIALOG_RESULT = 1001;
	/**
	 * For example MSG_DONE is MSG_HIDE_PROGRESS (1014), the code AlbumUpdateTask sends when its
	 * request ends, and MSG_LOAD_DONE and MSG_LAYOUT both equal MSG_HIDE_LOADING (1012).
	 */
	static final int DIALOG_STYLE = MSG_DIALOG_RESULT;
	static final int MSG_PASSWORD_CHANGE = 1002;
	static final int NOTICE_STYLE = MSG_PASSWORD_CHANGE;
	static final int MSG_RESTART = 1003;
	static final int REQUEST_LOGIN = MSG_RESTART;
	static final int MSG_NOTICE = 1004;
	static final int MSG_REFRESH_NETWORK = 1005;
	static final int MSG_UPDATE_PROMPT = 1006;
	static final int MSG_SYNC_NOTICE = MSG_UPDATE_PROMPT;
	static final int REQUEST_SCHOOL = 1007;
	static final int msgAccountSaved = 1008;
	static final int MSG_MENU = 1009;
	static final int DIALOG_LIST = MSG_MENU;
	static final int MSG_MENU_ITEM = 1010;
	static final int MSG_SHOW_LOADING = 1011;
	static final int MSG_HIDE_LOADING = 1012;
	static final int MSG_LOAD_DONE = MSG_HIDE_LOADING;
	static final int MSG_LAYOUT = MSG_HIDE_LOADING;
	static final int MSG_SHOW_PROGRESS = 1013;
	static final int MSG_HIDE_PROGRESS = 1014;
	static final int MSG_DONE = MSG_HIDE_PROGRESS;
	static final int MSG_DISMISS_PROGRESS = 1015;
	static final int MSG_PROGRESS = 1016;
	static final int MSG_TASK_RESULT = 1017;
	static final int MSG_TASK_DONE = MSG_TASK_RESULT;
	static final int msgTaskDone = 1018;
	static final int MSG_REFRESH = 1019;
	static final int MSG_LOAD_LIST = MSG_REFRESH;
	static final int MSG_TIME_OK = 1020;
	static final int MSG_SEARCH_AREA_RESULT = 1021;
	static final int MSG_SCHOOL_RESULT = 1022;
	static final int msgSendStatus = 1023;
	static final int msgUpdate = msgSendStatus;
	static final int msgLoaded = 1024;
	static final int msgRefresh = msgLoaded;
	static final int MSG_CLASSES_LOADED = 1025;
	static final int MSG_LIST_UPDATE = 1026;
	static final int MSG_FORM = 1027;
	static final int MSG_SCHOOL_INPUT = 1028;
	static final int MSG_APPEND_TEXT = 1029;
	static final int MSG_CHOICE = 1030;
	static final int MSG_CIRCLE_JOIN = 1031;
	static final int MSG_CONFIRM = 1032;
	static final int MSG_DEBUG_EVENT = 1033;
	static final int MSG_DELETE_PHOTO = 1034;
	static final int MSG_FILTER_SELECTED = 1035;
	static final int MSG_INPUT = 1036;
	static final int MSG_JOIN_CONFIRM = 1037;
	static final int MSG_PERIOD_PICKED = 1038;
	static final int MSG_PUBLISH_CONFIRM = 1039;
	static final int MSG_PUBLISH_DIALOG = 1040;
	static final int MSG_RECOMMEND = 1041;
	static final int MSG_RELOAD = 1042;
	static final int MSG_REQUEST_DONE = 1043;
	static final int MSG_SCHOOL_PICKED = 1044;
	static final int MSG_SET_RANGE = 1045;
	static final int MSG_SHARE_LIST = 1046;
	static final int REGION_PICK_ACTION = 1047;
	static final int dialogLogout = 1049;
	static final int dialogUpgrade = 1050;
	static final int dialogAbout = 1055;
	static final int msgAddFriend = 1051;
	static final int msgGroupInvite = 1052;
	static final int msgPopup = 1054;

	// Item events of the lists: one code for every adapter (what), and one arg1 per adapter that every host screen's handler tests
	static final int MSG_ITEM_CLICK = 1100;
	/**
	 * Every alias here is 1100, so a handler tests what once and then arg1; e.g. an adapter
	 * sending SRC_PHOTO_LIST produces what 1100 with arg1 1111, the value CLICK_ALBUM and
	 * SOURCE_PHOTO_LIST also test.
	 */
	static final int MSG_ITEM_ACTION = MSG_ITEM_CLICK;
	static final int MSG_CLICK = MSG_ITEM_CLICK;
	static final int MSG_ACTION = MSG_ITEM_CLICK;
	static final int MESSAGE_WHAT = MSG_ITEM_CLICK;
	static final int MSG_ADAPTER_EVENT = MSG_ITEM_CLICK;
	static final int msgAdapterClick = MSG_ITEM_CLICK;
	static final int msgListItem = MSG_ITEM_CLICK;
	static final int MSG_TAB_SELECT = MSG_ITEM_CLICK;
	static final int SOURCE_MENU = 1101;
	static final int ACTION_MENU = SOURCE_MENU;
	static final int TAB_SELECT_ARG = SOURCE_MENU;
	static final int ACTION_TOGGLE_LIST = SOURCE_MENU;
	static final int SOURCE_WEIBO = 1102;
	static final int CLICK_FEED = SOURCE_WEIBO;
	static final int FROM_WEIBO_DIS = SOURCE_WEIBO;
	static final int SRC_FRIEND_LIST = 1103;
	static final int SRC_IMAGE_LIST = 1104;
	static final int CLICK_GALLERY = SRC_IMAGE_LIST;
	static final int ACTION_PHOTO = SRC_IMAGE_LIST;
	static final int ACTION_PHOTO_SELECT = SRC_IMAGE_LIST;
	static final int SRC_MSG_CENTER = 1105;
	static final int ACTION_SELECT = SRC_MSG_CENTER;
	static final int MSG_TAG_ACTION = 1106;
	static final int ARG_CHAT_LIST = 1107;
	static final int ACTION_CHAT_OR_PAGE = ARG_CHAT_LIST;
	static final int MSG_ARG_ITEM = 1108;
	static final int ACTION_OPEN_ITEM = MSG_ARG_ITEM;
	static final int ARG_TRIPLE_GRID = 1109;
	static final int CLICK_PHOTO = ARG_TRIPLE_GRID;
	static final int SRC_MSG_DETAIL = 1110;
	static final int CLICK_PROFILE = SRC_MSG_DETAIL;
	static final int SRC_PHOTO_LIST = 1111;
	static final int SOURCE_PHOTO_LIST = SRC_PHOTO_LIST;
	static final int CLICK_ALBUM = SRC_PHOTO_LIST;
	static final int ARG_PAIR_GRID = 1112;
	static final int adapterChat = 1113;
	static final int argItemAction = adapterChat;
	static final int LIST_CLASSES = 1114;
	static final int LIST_GROUPS = 1115;
	static final int INPUT_CONTACTS = 1116;
	static final int argEmoji = 1117;

	/*
	 * Request framing: one UTF-8 JSON line
	 * {"u":"<uid>","c":"<cmd>","h":[...],"p":[...]} ended by "\n", then any attachment bytes.
	 * JSON escapes every newline, so the first 0x0A always ends the text part.
	 */
	static byte[] buildRequest(String uid, String cmd, ArrayList header, ArrayList params) {
		// Keys are written in the fixed order u, c, h, p; e.g. uid "7", cmd "311", a null header
		// and params ["5","a"] give {"u":"7","c":"311","h":[],"p":["5","a"]} and a newline. Every
		// value is a JSON string, and a null uid or cmd is sent as the empty string.
		StringBuilder sb = new StringBuilder();
		sb.append("{\"u\":").append(jsonString(uid));
		sb.append(",\"c\":").append(jsonString(cmd));
		sb.append(",\"h\":").append(jsonArray(header));
		sb.append(",\"p\":").append(jsonArray(params));
		sb.append("}\n");
		return utf8(sb.toString());
	}

	/**
	 * buildPacket, buildPayload and buildLocationPacket are aliases; whatever name the caller
	 * uses, the bytes are buildRequest's framing.
	 */
	static byte[] buildPacket(String uid, String cmd, ArrayList header, ArrayList params) {
		return buildRequest(uid, cmd, header, params);
	}

	static byte[] buildPayload(String uid, String cmd, ArrayList header, ArrayList params) {
		return buildRequest(uid, cmd, header, params);
	}

	static byte[] buildLocationPacket(String uid, String cmd, ArrayList header, ArrayList params) {
		return buildRequest(uid, cmd, header, params);
	}

	// The header slot of a request: a copy of the given strings, empty for null.
	static ArrayList buildHeader(ArrayList list) {
		// A new list is made on each call, so the caller may change its argument afterwards
		// without touching the request; null gives [], which serialises as "h":[].
		ArrayList header = new ArrayList();
		if (list != null)
			header.addAll(list);
		return header;
	}

	/**
	 * The aliases from buildHeaders to joinParams all return the same shallow copy; none of them
	 * adds, orders or transforms items.
	 */
	static ArrayList buildHeaders(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList buildParams(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList buildSign(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList sign(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList createHeader(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList newSession(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList encodeList(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList packExtras(ArrayList list) {
		return buildHeader(list);
	}

	static ArrayList joinParams(ArrayList list) {
		return buildHeader(list);
	}

	// 304: the recipient list ["1", n, id1..idn] goes in the header slot.
	static ArrayList buildTargets(ArrayList targets) {
		// For two recipients "a" and "b" the caller passes ["1","2","a","b"], which goes out
		// unchanged as "h":["1","2","a","b"].
		return buildHeader(targets);
	}

	// Attachments follow the request as plain bytes; (x, null) is x.
	static byte[] mergePackets(byte[] packet, byte[] extra) {
		// A null or empty attachment returns the packet itself, not a copy; a null packet with an
		// attachment returns the attachment, and when both are null the result is null.
		if (extra == null || extra.length == 0)
			return packet;
		if (packet == null)
			return extra;
		// Otherwise the request comes first: a 40-byte request and a 1000-byte image give 1040
		// bytes, with the image starting at offset 40, right after the request's closing newline.
		byte[] all = new byte[packet.length + extra.length];
		System.arraycopy(packet, 0, all, 0, packet.length);
		System.arraycopy(extra, 0, all, packet.length, extra.length);
		return all;
	}

	/**
	 * joinBytes, concatBytes and combine are aliases with the same null and empty rules.
	 */
	static byte[] joinBytes(byte[] packet, byte[] extra) {
		return mergePackets(packet, extra);
	}

	static byte[] concatBytes(byte[] packet, byte[] extra) {
		return mergePackets(packet, extra);
	}

	static byte[] combine(byte[] packet, byte[] extra) {
		return mergePackets(packet, extra);
	}

	private static String jsonString(Object o) {
		// Any object goes through String.valueOf, so an Integer 3 is sent as "3"; null becomes the
		// empty string, not JSON null.
		String s = o == null ? "" : String.valueOf(o);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A quote or backslash gets a backslash before it, e.g. a"b becomes "a\"b"; newline,
			// carriage return and tab use their short escapes.
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '\t') {
				sb.append("\\t");
			} else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
		return sb.toString();
	}

	private static String jsonArray(List list) {
		// A null list gives [] just like an empty one; items are separated by commas with no
		// spaces.
		StringBuilder sb = new StringBuilder("[");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0)
					sb.append(',');
				sb.append(jsonString(list.get(i)));
			}
		}
		return sb.append(']').toString();
	}

	private static byte[] utf8(String s) {
		try {
			// Java requires every platform to support UTF-8, so the default-charset fallback in
			// the catch is not expected to run.
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/*
	 * Replies: <?xml ...?><r><p1>..</p1></r> for a map,
	 * <r><l><p1>..</p1></l>...</r> for a list, read by XmlResultParser. null when it doesn't parse.
	 */
	static HashMap parseMap(ByteArrayOutputStream out) {
		// The whole body is decoded as UTF-8 and handed to parseMessage; a null stream or a failed
		// parse gives null.
		if (out == null)
			return null;
		try {
			return parseMessage(out.toString("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	// strict = true parses the body as it came; false retries on the part between the first '<'
	// and the last '>' (a BOM, blanks or bytes around the document make a strict parse fail).
	static ArrayList parseList(ByteArrayOutputStream out, boolean strict) {
		if (out == null)
			return null;
		String xml;
		try {
			xml = out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		// With strict false, a body made of a BOM, then <r>...</r>, then CRLF is cut to
		// <r>...</r>; a body without '<', or whose last '>' lies before its first '<', gives null.
		if (!strict) {
			int start = xml.indexOf('<');
			int end = xml.lastIndexOf('>');
			if (start < 0 || end < start)
				return null;
			xml = xml.substring(start, end + 1);
		}
		// null comes back both for a null stream and for XML that does not parse, so callers treat
		// the two alike.
		XmlResultParser parser = new XmlResultParser();
		if (!parser.parse(xml))
			return null;
		return parser.getItems();
	}

	// A UDP datagram from the server: <r><t>322</t><p1>..</p1>...</r>.
	static HashMap parseMessage(String xml) {
		if (xml == null)
			return null;
		XmlResultParser parser = new XmlResultParser();
		if (!parser.parse(xml))
			return null;
		return parser.getValues();
	}

	// UDP client -> server: <r><t>CODE</t><m>ID</m></r> (1000 heartbeat, 2000 online, 5000 ack).
	static byte[] buildUdpPacket(int id, int code) {
		// For id 42 and code 1000 the datagram is <r><t>1000</t><m>42</m></r> in UTF-8; spreadId
		// below builds the same bytes.
		return utf8("<r><t>" + code + "</t><m>" + id + "</m></r>");
	}

	static byte[] spreadId(int id, int code) {
		return buildUdpPacket(id, code);
	}

	// Local DB text of a record (AppDatabaseHelper), read back by parseMap(String).
	static String toJson(HashMap map) {
		// Every value is stored as a string (null as ""), and keys go through String.valueOf, so
		// parseMap(String) gives back a map of strings; a null map gives {}. An entry that
		// JSONObject rejects is left out.
		JSONObject json = new JSONObject();
		if (map != null) {
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				try {
					json.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
				} catch (JSONException ex) {
				}
			}
		}
		return json.toString();
	}

	static HashMap parseMap(String text) {
		if (text == null)
			return null;
		try {
			// Text that is not a JSON object throws JSONException and gives null; each value is
			// read with optString, so numbers and nested objects come back as their text.
			JSONObject json = new JSONObject(text);
			HashMap map = new HashMap();
			Iterator keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				map.put(key, json.optString(key));
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/*
	 * Hands a Message to the screen that asked: the context given by adapters and dialogs is
	 * that screen, and each screen takes its messages on its own Handler.
	 */
	static void dispatchMessage(Message msg, Context context, int mode) {
		// Each instanceof test overwrites handler, so when a context passes more than one test the
		// last one wins; a context that is none of these screens gets no message at all.
		Handler handler = null;
		if (context instanceof sjwmain)
			handler = ((sjwmain) context).handler;
		if (context instanceof sjw_page)
			handler = ((sjw_page) context).uiHandler;
		if (context instanceof sjw_chat_new)
			handler = ((sjw_chat_new) context).handler;
		if (context instanceof sjw_findpy1)
			handler = ((sjw_findpy1) context).handler;
		if (context instanceof sjw_quanzi)
			handler = ((sjw_quanzi) context).handler;
		if (context instanceof sjw_quanzi_ly)
			handler = ((sjw_quanzi_ly) context).handler;
		if (context instanceof sjw_quanzi_moremsg)
			handler = ((sjw_quanzi_moremsg) context).handler;
		if (context instanceof sjw_sendmail)
			handler = ((sjw_sendmail) context).handler;
		if (context instanceof sjw_shequ)
			handler = ((sjw_shequ) context).handler;
		if (context instanceof sjw_sysimage)
			handler = ((sjw_sysimage) context).handler;
		if (context instanceof sjw_txts)
			handler = ((sjw_txts) context).handler;
		if (context instanceof sjw_tyqmore)
			handler = ((sjw_tyqmore) context).handler;
		if (context instanceof sjw_weibodis)
			handler = ((sjw_weibodis) context).handler;
		if (context instanceof sjw_xhxc)
			handler = ((sjw_xhxc) context).handler;
		if (context instanceof sjw_xiugai)
			handler = ((sjw_xiugai) context).handler;
		if (context instanceof sjw_yxyy)
			handler = ((sjw_yxyy) context).handler;
		if (context instanceof mhd_new_txl)
			handler = ((mhd_new_txl) context).handler;
		if (context instanceof mhd_new_txl_xx)
			handler = ((mhd_new_txl_xx) context).handler;
		if (context instanceof photolist)
			handler = ((photolist) context).handler;
		if (context instanceof dzxxyl)
			handler = ((dzxxyl) context).handler;
		if (context instanceof sjw_friend)
			handler = ((sjw_friend) context).handler;
		if (context instanceof sjw_newhd)
			handler = ((sjw_newhd) context).handler;
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * sendMessage, handleMessage and dispatchAdapterMessage are aliases; each routes the message
	 * the same way.
	 */
	static void sendMessage(Message msg, Context context, int mode) {
		dispatchMessage(msg, context, mode);
	}

	static void handleMessage(Message msg, Context context, int mode) {
		dispatchMessage(msg, context, mode);
	}

	static void dispatchAdapterMessage(Message msg, Context context, int mode) {
		dispatchMessage(msg, context, mode);
	}

	/*
	 * Dates. Stored dates come as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd".
	 */
	static String formatNow(String pattern) {
		// formatNow, the one-argument formatDate, formatTime, currentTime and today all format the
		// current moment; e.g. "yyMMddHHmmss" gives twelve digits, as saveBytes uses for file
		// names.
		return formatDate(pattern, new Date());
	}

	static String formatDate(String pattern) {
		return formatDate(pattern, new Date());
	}

	static String formatTime(String pattern) {
		return formatDate(pattern, new Date());
	}

	static String currentTime(String pattern) {
		return formatDate(pattern, new Date());
	}

	static String today(String pattern) {
		return formatDate(pattern, new Date());
	}

	// The date part that changes with the pattern, e.g. "dd" gives the day of the month.
	static String deviceTag(String pattern) {
		return formatDate(pattern, new Date());
	}

	static String formatDate(String pattern, Date date) {
		// A new SimpleDateFormat is made on each call, because the class is not thread-safe and no
		// instance is shared; Locale.CHINA fixes the language of month and day names whatever the
		// device locale.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	// Reformats a stored date; text that is no date is given back unchanged.
	static String formatDate(String pattern, String date) {
		// Only text that readDate accepts is reformatted; e.g. "abc" comes back as "abc", and null
		// comes back as null.
		Date d = readDate(date);
		if (d == null)
			return date;
		return formatDate(pattern, d);
	}

	// null or text that is no date gives the epoch, which is before every real date.
	static Date parseDate(String date) {
		Date d = readDate(date);
		return d == null ? new Date(0) : d;
	}

	// Midnight at the start of the day that is the given number of days from today.
	static Date dateAt(int days) {
		// The time of day is cleared before the days are added, so dateAt(0) is today's midnight
		// and dateAt(-1) yesterday's; Calendar carries over months and years.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	static Date offsetDate(int days) {
		Calendar c = Calendar.getInstance();
		// Unlike dateAt, this keeps the current time of day, e.g. offsetDate(7) is this moment one
		// week ahead; expiryDate is an alias.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	static Date expiryDate(int days) {
		return offsetDate(days);
	}

	// Whole days from the first date to the second (negative when the second is earlier).
	static int daysBetween(String from, String to) {
		Date a = readDate(from);
		Date b = readDate(to);
		if (a == null || b == null)
			return 0;
		// Both dates are first moved to noon of their own day, so times are ignored: 23:59 on one
		// day and 00:01 on the next give 1, and two times on the same day give 0. Unreadable input
		// gives 0.
		return (int) ((dayStart(b) - dayStart(a)) / 86400000L);
	}

	// Days from the date to today; a date in the future gives a negative count.
	static int daysAgo(String date) {
		Date d = readDate(date);
		if (d == null)
			return -1;
		// Null or unreadable text gives -1; otherwise a date from yesterday gives 1 and one later
		// today gives 0.
		return (int) ((dayStart(new Date()) - dayStart(d)) / 86400000L);
	}

	static boolean isDateAfter(String date, String other) {
		Date a = readDate(date);
		Date b = readDate(other);
		if (a == null || b == null)
			return false;
		// Unreadable input on either side gives false, and equal moments also give false because
		// Date.after is strict.
		return a.after(b);
	}

	private static Date readDate(String date) {
		if (date == null)
			return null;
		// Patterns are tried in this order and the first one that reads the whole trimmed text
		// wins; non-lenient parsing rejects out-of-range fields such as month 13 instead of
		// rolling them over.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yy-MM-dd HH:mm:ss" };
		for (int i = 0; i < patterns.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(patterns[i], Locale.CHINA);
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(date.trim(), pos);
			// The index check requires the whole text to be consumed; without it, text with
			// anything after a readable date part, such as a trailing word, would still parse and
			// lose that part.
			if (d != null && pos.getIndex() == date.trim().length())
				return d;
		}
		return null;
	}

	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Every time on one calendar day maps to the same value, its local noon, which is what
		// lets daysBetween and daysAgo ignore the time of day.
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/*
	 * The badge slot of a menu key, as sjwmain.showMessageCounts lays the slots out
	 * (1..5 = MENU_KEY_14..18, 6 = MENU_KEY_10, 7 = MENU_KEY_11, 8 = MENU_KEY_13). It is the
	 * number that ends the unread keys "<id>msg<slot>" and goes out as p13 of a chat message.
	 * Anything else is slot "0".
	 */
	static String toUserKey(String key) {
		// The slot is the 1-based index in this array: MENU_KEY_16 (mschool) gives "3",
		// MENU_KEY_10 gives "6" and MENU_KEY_13 gives "8"; null or any other key, MENU_KEY_1
		// included, gives "0".
		String[] keys = { MENU_KEY_14, MENU_KEY_15, MENU_KEY_16, MENU_KEY_17, MENU_KEY_18, MENU_KEY_10, MENU_KEY_11, MENU_KEY_13 };
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null && keys[i].equals(key))
				return String.valueOf(i + 1);
		}
		return "0";
	}

	/**
	 * getUserId, cleanKey, keyOf and userTag are aliases returning the same slot string.
	 */
	static String getUserId(String key) {
		return toUserKey(key);
	}

	static String cleanKey(String key) {
		return toUserKey(key);
	}

	static String keyOf(String key) {
		return toUserKey(key);
	}

	static String userTag(String key) {
		return toUserKey(key);
	}

	/*
	 * Device. The local account rows (myusdata flag) are keyed by phone model + device id; every
	 * "first part / second part" pair below gives that same key.
	 */
	static String getDeviceId(Context context) {
		// Sources are tried in order: ANDROID_ID, the telephony device id, Build.SERIAL, then a
		// fixed string. A lookup that throws, e.g. for a missing permission, is skipped, so the
		// result is never null or empty.
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (id == null || id.length() == 0) {
			try {
				id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (Exception e) {
			}
		}
		if (id == null || id.length() == 0)
			id = Build.SERIAL;
		if (id == null || id.length() == 0)
			id = "000000000000000";
		return id;
	}

	static String getModel() {
		return Build.MODEL;
	}

	static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	static String getAppVersion(Context context) {
		try {
			// versionName may be null for a package without one, so both that case and a failed
			// lookup give "0".
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return v == null ? "0" : v;
		} catch (Exception e) {
			return "0";
		}
	}

	// Registration (300) sends the device id and the phone model.
	static String phoneId(Context context) {
		// Every getter from here to getDeviceSerial returns either getDeviceId or getModel; the
		// getter's name does not change which of the two it returns.
		return getDeviceId(context);
	}

	static String phoneModel(Context context) {
		return getModel();
	}

	static String getAccountKey(Context context) {
		return getDeviceId(context);
	}

	static String getSessionKey(Context context) {
		return getModel();
	}

	static String getDeviceTag(Context context) {
		return getModel();
	}

	static String getFirstPart(Context context) {
		return getModel();
	}

	static String getSecondPart(Context context) {
		return getDeviceId(context);
	}

	static String getLoginName(Context context) {
		return getModel();
	}

	static String getToken(Context context) {
		return getDeviceId(context);
	}

	static String getDataDir(Context context) {
		return getModel();
	}

	static String getUserFileName(Context context) {
		return getDeviceId(context);
	}

	static String getSaveDir(Context context) {
		return getModel();
	}

	static String getSaveName(Context context) {
		return getDeviceId(context);
	}

	static String getTablePrefix(Context context) {
		return getModel();
	}

	static String getTableSuffix(Context context) {
		return getDeviceId(context);
	}

	static String getAccountName(Context context) {
		return getModel();
	}

	static String getAccountCode(Context context) {
		return getDeviceId(context);
	}

	static String getDeviceName(Context context) {
		return getModel();
	}

	static String getDeviceSerial(Context context) {
		return getDeviceId(context);
	}

	static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network, or one that is not connected, gives false, and so does any
			// exception, such as one for a missing network-state permission.
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	static float[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The sizes are pixels in the current orientation, so width and height swap when the
		// device is turned; they are returned as floats.
		return new float[] { dm.widthPixels, dm.heightPixels };
	}

	static float[] screenSize(Context context) {
		return getScreenSize(context);
	}

	static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	static int screenWidth(Context context) {
		return getScreenWidth(context);
	}

	// Sets a ListView inside a scrolling page to the full height of its rows.
	static void adjustListHeight(ListAdapter adapter, ListView listView) {
		if (adapter == null || listView == null)
			return;
		int height = 0;
		// Each row is measured at most as wide as the list and with unlimited height, so it takes
		// its natural height; the list must already be laid out for getWidth to give its real
		// width.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// getView gets no convertView, so every row view is built anew just for measuring, and
			// the cost grows with the row count.
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null)
			return;
		// Dividers come between rows only: three rows of 100 px with a 2 px divider give 304, and
		// an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/*
	 * Files. Images live in <external downloads>/<imageDir>/<name> (the dir given to the save
	 * methods is that root, app.hometown); the app's bundled images come from the assets.
	 */
	static ByteArrayOutputStream readFile(String path) {
		try {
			// A missing or unreadable file gives null instead of throwing, so callers test for
			// null.
			return readAll(new FileInputStream(path));
		} catch (Exception e) {
			return null;
		}
	}

	private static ByteArrayOutputStream readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// The loop reads 4 KB at a time until read returns -1, and the whole file is held in
		// memory.
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		// The stream is closed here, so callers must not use it afterwards.
		in.close();
		return out;
	}

	static void copyFile(String from, String to) {
		// A missing source leaves the target untouched and reports nothing.
		ByteArrayOutputStream data = readFile(from);
		if (data != null)
			writeFile(new File(to), data.toByteArray());
	}

	private static boolean writeFile(File file, byte[] data) {
		try {
			File dir = file.getParentFile();
			// Missing parent folders are created first, so a first save into image/ works;
			// failures give false rather than an exception.
			if (dir != null && !dir.exists())
				dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static File imageFile(String root, String name) {
		// The result is root/image/name; e.g. root /x and name a.jpg give /x/image/a.jpg.
		return new File(root + "/" + imageDir, name);
	}

	private static File imageFile(Context context, String name) {
		File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir returns null when shared storage is unavailable; the app's internal
		// files folder is then the root, so reads and writes through this method still agree on
		// one place.
		return imageFile(root == null ? context.getFilesDir().getPath() : root.getPath(), name);
	}

	static void saveImageBytes(String name, ByteArrayOutputStream data, String root) {
		// Nothing is written when name or data is null; an existing file of that name is replaced.
		if (name != null && data != null)
			writeFile(imageFile(root, name), data.toByteArray());
	}

	static void saveBitmap(Bitmap bitmap, String name, String root) {
		// A name ending in .png in any case (e.g. A.PNG) is stored as PNG, and any other name as
		// JPEG at quality 90.
		if (bitmap != null && name != null)
			writeFile(imageFile(root, name), encodeImage(bitmap, name.toLowerCase().endsWith(".png") ? "png" : "jpg"));
	}

	static void saveImage(Bitmap bitmap, String name, String root) {
		saveBitmap(bitmap, name, root);
	}

	// Writes the bytes as a new jpg in dir and gives its path, or "0" when nothing was written.
	static String saveBytes(byte[] data, String dir) {
		if (data == null || data.length == 0)
			return "0";
		// The name has one-second resolution, so two calls within the same second write the same
		// file and the second replaces the first.
		File file = new File(dir, formatNow("yyMMddHHmmss") + ".jpg");
		return writeFile(file, data) ? file.getPath() : "0";
	}

	static byte[] encodeImage(Bitmap bitmap, String format) {
		if (bitmap == null)
			return new byte[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 applies to JPEG only; PNG is lossless and Bitmap.compress ignores the quality
		// for it.
		bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static byte[] bitmapToBytes(Bitmap bitmap, String format) {
		return encodeImage(bitmap, format);
	}

	// Copies the listed bundled files (face images, msc/dsc pictures) from the assets into the
	// image folder, so they load like downloaded images; names without an asset are skipped.
	static void storeList(sjwapp app, ArrayList names, Context context) {
		for (int i = 0; i < names.size(); i++) {
			// Each item is read through String.valueOf and trimmed, so padding around a name is
			// dropped; an empty name or one already in the image folder is skipped, which keeps
			// repeat calls cheap.
			String name = String.valueOf(names.get(i)).trim();
			File file = imageFile(context, name);
			if (name.length() == 0 || file.exists())
				continue;
			try {
				// A name with no asset makes open throw, and the catch moves on to the next name.
				writeFile(file, readAll(context.getAssets().open(name)).toByteArray());
			} catch (Exception e) {
			}
		}
	}

	// A stored image by name (or a full path), else the bundled asset of that name, else null; a
	// name that is neither is asked of the service (cmdAddImages), so the screen's next refresh shows it.
	static Bitmap loadBitmap(String name, Context context) {
		if (name == null || name.length() == 0)
			return null;
		try {
			File file = new File(name);
			// A relative name is looked up in the image folder given by imageFile(context, name);
			// an absolute path is used as given.
			if (!file.isAbsolute())
				file = imageFile(context, name);
			if (file.exists())
				return BitmapFactory.decodeFile(file.getPath());
			// When no file exists, the same name is opened as an asset; AssetManager.open throws
			// for a missing asset, which leads to the catch below.
			InputStream in = context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Only relative names are requested from the service, with the name as a one-item args
			// array; a file that exists but does not decode returns null without a request.
			if (!new File(name).isAbsolute())
				context.sendBroadcast(new Intent(ACTION_COMMAND).putExtra(extraCommand, cmdAddImages).putExtra(extraArgs, new String[] { name }));
			return null;
		}
	}

	static Bitmap loadImage(String name, Context context) {
		return loadBitmap(name, context);
	}

	static Bitmap loadAvatar(String name, Context context) {
		return loadBitmap(name, context);
	}

	static Bitmap loadFaceImage(String name, Context context) {
		return loadBitmap(name, context);
	}

	static Bitmap resolveImage(String name, Context context) {
		return loadBitmap(name, context);
	}

	// The stored file of an image, or null when it is not on the device.
	static File findLocalFile(String name, Context context) {
		// Names shorter than three characters give null without touching storage.
		if (name == null || name.length() < 3)
			return null;
		File file = imageFile(context, name);
		return file.exists() ? file : null;
	}

	static File findImage(String name, Context context) {
		return findLocalFile(name, context);
	}

	static File resolvePhoto(String name, Context context) {
		return findLocalFile(name, context);
	}

	// radius: corner radius in px; top/bottom: which corners are rounded.
	static Bitmap scaleBitmap(Bitmap bitmap, int radius, boolean top, boolean bottom) {
		// The input is returned unchanged, not copied, when it is null, when the radius is not
		// positive or when no side is chosen.
		if (bitmap == null || (!top && !bottom) || radius <= 0)
			return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The paint first draws a mask: the rounded rectangle, then a plain rectangle over each
		// half that must keep square corners; e.g. top only squares the bottom half.
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		if (!top)
			canvas.drawRect(0, 0, w, h / 2, paint);
		if (!bottom)
			canvas.drawRect(0, h / 2, w, h, paint);
		// SRC_IN then draws the bitmap only where the mask is opaque, so pixels outside the
		// rounded corners stay transparent in the ARGB_8888 result.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;
		// Non-positive sizes return the input unchanged; filtering is on, and the aspect ratio is
		// not kept when width and height differ from it.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	static Bitmap loadBitmap(Bitmap bitmap, int radius, boolean top, boolean bottom) {
		return scaleBitmap(bitmap, radius, top, bottom);
	}

	/**
	 * The image is rounded after loading; a name that loads nothing gives null, because
	 * scaleBitmap returns a null input as it is.
	 */
	static Bitmap loadBitmap(String name, Context context, int radius, boolean top, boolean bottom) {
		return scaleBitmap(loadBitmap(name, context), radius, top, bottom);
	}

	static Bitmap loadImage(String name, Context context, int radius, boolean top, boolean bottom) {
		return loadBitmap(name, context, radius, top, bottom);
	}

	static Bitmap decodeScaled(String name, Context context, int radius, boolean top, boolean bottom) {
		return loadBitmap(name, context, radius, top, bottom);
	}

	// Decodes a file, sampled down so its shorter side stays at least size pixels.
	static Bitmap decodeBitmap(String path, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the size, so a large file is measured without allocating
			// its pixels; a file that does not decode gives a non-positive side and therefore
			// null.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int shorter = Math.min(options.outWidth, options.outHeight);
			if (shorter <= 0)
				return null;
			int sample = 1;
			// sample doubles while the side divided by double the sample still reaches size. For a
			// 3000 px shorter side and size 480 it goes to 2, then 4, and stops because 3000/8 is
			// 375, giving a 750 px side. A size of 0 or less keeps full size.
			while (size > 0 && shorter / (sample * 2) >= size)
				sample *= 2;
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			return null;
		}
	}

	static Bitmap loadBitmap(String path, int size) {
		return decodeBitmap(path, size);
	}

	// A mutable ARGB copy the crop screen can draw on.
	static Bitmap convertBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		// Decoded bitmaps may be immutable; the copy is mutable, so a Canvas can draw on it.
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	// Turned 90 degrees clockwise.
	static Bitmap rotateBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// Width and height swap in the result, e.g. 400x300 becomes 300x400; filtering smooths the
		// rotated pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	// The result of the system crop: the bitmap in "data", or the image at the returned Uri.
	static Bitmap decodeIntentBitmap(Intent data, Context context) {
		if (data == null)
			return null;
		Bitmap bitmap = null;
		try {
			// The "data" extra holds the bitmap when the crop was asked with return-data, as
			// cropIntent does; a wrong type there is caught and the Uri is tried next.
			bitmap = (Bitmap) data.getParcelableExtra("data");
		} catch (Exception e) {
		}
		// Without a bitmap extra, the image at the result's Uri is decoded at full size; any
		// failure leaves null.
		if (bitmap == null && data.getData() != null) {
			try {
				InputStream in = context.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/*
	 * Intents.
	 */
	// mode 1: the camera, writing its picture to dir/tempFileName; mode 2: pick from the gallery.
	static Intent createPickIntent(int mode, String dir) {
		// mode 1 opens the camera, and every other mode, not just 2, opens the gallery picker.
		if (mode == 1) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full picture to dir/temp.jpg instead of returning a thumbnail,
			// so each shot replaces the last one.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, tempFileName)));
			return intent;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	static Intent buildPhotoIntent(int mode, String dir) {
		return createPickIntent(mode, dir);
	}

	// The system crop screen, square, giving a width x height bitmap back in "data".
	static Intent cropIntent(Uri uri, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		// return-data asks for the bitmap in the "data" extra, which decodeIntentBitmap reads
		// before it falls back to the Uri.
		intent.putExtra("return-data", true);
		return intent;
	}

	static void sendMail(Context context, String to, String subject, String body) {
		// A null recipient opens an empty mailto:, so the user picks the address.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startIntent(context, intent);
	}

	static void sendEmailNotice(Context context, String to, String subject, String body) {
		sendMail(context, to, subject, body);
	}

	static void sendSmsNotice(Context context, String body, ArrayList recipients) {
		// Recipients are joined with ';', e.g. ["a","b"] gives smsto:a;b; a null or empty list
		// gives smsto: with no number.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + join(recipients, ";")));
		intent.putExtra("sms_body", body);
		startIntent(context, intent);
	}

	static void share(Context context, String title, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// The title serves both as the chooser's header and as the subject.
		Intent chooser = Intent.createChooser(intent, title);
		startIntent(context, chooser);
	}

	private static void startIntent(Context context, Intent intent) {
		// A Service or application context cannot start an activity without
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added for any non-Activity; when no app handles
		// the intent, nothing happens.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	// The status-bar channel for the service's notices, with the app's ring R.raw.nm.
	static void registerObserver(String channel, Context context) {
		// Notification channels exist only from API 26; below that, the notification's own sound
		// is used.
		if (Build.VERSION.SDK_INT < 26)
			return;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A channel is created only once, and an existing one is left as it is, since its sound
		// and importance cannot be changed after creation.
		if (nm.getNotificationChannel(channel) != null)
			return;
		NotificationChannel nc = new NotificationChannel(channel, "有新消息", NotificationManager.IMPORTANCE_DEFAULT);
		nc.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.nm),
				new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
		nm.createNotificationChannel(nc);
	}

	// A status-bar notice with the ring R.raw.nm; a tap opens the app.
	static void showNotification(Context context, String text, int id) {
		registerObserver(OBSERVER_CHANNEL, context);
		Intent open = new Intent(context, sjwmain.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notice shares one PendingIntent,
		// updated in place; FLAG_IMMUTABLE is required on newer Android targets.
		PendingIntent pi = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The channel constructor exists only from API 26, so older devices use the older one;
		// setSound below matters only there, since on 26 and up the channel's sound is used.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, OBSERVER_CHANNEL) : new Notification.Builder(context);
		// The app icon is the small icon when the app has one, else a stock chat icon; title, text
		// and ticker all show the same text.
		builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat);
		builder.setContentTitle(text);
		builder.setContentText(text);
		builder.setTicker(text);
		builder.setAutoCancel(true);
		builder.setContentIntent(pi);
		builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.nm));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notice with the same id replaces the one already shown instead of stacking.
		nm.notify(id, builder.build());
	}

	/*
	 * Region lists from myqh.xml: <province n=".."><city n=".."><district n=".."/></city></province>.
	 * A myqh.xml in the given folder is read in place of the bundled one.
	 */
	private static ArrayList regionList(String match, int mode, String key, String back, String dir, Context context) {
		// An existing myqh.xml in dir wins over the asset, so a downloaded copy replaces the
		// bundled list; a null dir always reads the asset.
		if (dir != null && new File(dir, "myqh.xml").exists())
			return XmlParser.parseXmlFromFile(match, mode, key, back, dir + "/myqh.xml");
		return XmlParser.parseXmlFromAssets(match, mode, key, back, context);
	}

	static ArrayList getProvinceList(String dir, Context context) {
		// Each level passes the parent's name as match, with the element names of the level and
		// its parent; e.g. the cities of a province pass that province's name with "city" and
		// "province", and the top level passes an empty match and mode 0.
		return regionList("", 0, "province", "province", dir, context);
	}

	static ArrayList getSecondLevelList(String province, String dir, Context context) {
		return regionList(province, 2, "city", "province", dir, context);
	}

	static ArrayList getThirdLevelList(String city, String dir, Context context) {
		return regionList(city, 2, "district", "city", dir, context);
	}

	/*
	 * Other helpers.
	 */
	static String join(List items, String separator) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (i > 0)
					sb.append(separator);
				// Items go through StringBuilder.append, so a null item shows as "null"; a null
				// list gives "".
				sb.append(items.get(i));
			}
		}
		return sb.toString();
	}

	// sorts[k] is the index in letters of the k-th letter in alphabetical order.
	static int[] sortIndices(ArrayList letters) {
		if (letters == null)
			return null;
		final ArrayList list = letters;
		Integer[] order = new Integer[list.size()];
		for (int i = 0; i < order.length; i++)
			order[i] = Integer.valueOf(i);
		// Indices are sorted by their letters' text, ignoring case: ["b","A","c"] gives [1,0,2].
		// The object sort is stable, so equal letters keep their original order.
		Arrays.sort(order, new Comparator() {
			public int compare(Object a, Object b) {
				return String.valueOf(list.get(((Integer) a).intValue())).compareToIgnoreCase(String.valueOf(list.get(((Integer) b).intValue())));
			}
		});
		int[] sorts = new int[order.length];
		for (int i = 0; i < order.length; i++)
			sorts[i] = order[i].intValue();
		return sorts;
	}

	// Great-circle distance in km between two (latitude, longitude) points.
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1);
		double r2 = Math.toRadians(lat2);
		double a = Math.sin((r2 - r1) / 2) * Math.sin((r2 - r1) / 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.sin(Math.toRadians(lng2 - lng1) / 2) * Math.sin(Math.toRadians(lng2 - lng1) / 2);
		// The haversine formula with an earth radius of 6371 km, rounded to two decimals: points
		// one degree of latitude apart on one meridian give 111.19.
		return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
	}

	// The emoticon code "|uXXXX" as its face image (app's face list: mk code, mtp file), or the
	// code as text when it has no image.
	static CharSequence getEmotion(sjwapp app, String code, Context context) {
		ArrayList faces = app.getCachedList();
		// The first face whose mk equals the code decides; a null face list gives the code back as
		// plain text.
		for (int i = 0; faces != null && i < faces.size(); i++) {
			HashMap face = (HashMap) faces.get(i);
			if (code.equals(face.get("mk"))) {
				Bitmap bitmap = loadFaceImage((String) face.get("mtp"), context);
				// A matching face whose image does not load ends the search, and the code is shown
				// as text.
				if (bitmap == null)
					break;
				SpannableString ss = new SpannableString(code);
				// The span covers the whole code, so its characters are drawn as the image while
				// the underlying text stays the code.
				ss.setSpan(new ImageSpan(context, bitmap), 0, code.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				return ss;
			}
		}
		return code;
	}

	// A page's own unread badge is read: its slot is cleared and the new-post counts
	// (app.scoreJ..scoreQ) are taken anew.
	static void updateCounts(int slot, sjwapp app, AppDatabaseHelper store) {
		// Slot 0 and slots beyond app.sizes are ignored; the recount below runs in every case.
		if (slot > 0 && slot < app.sizes.length)
			app.sizes[slot] = 0;
		store.countNewWeiboSenders(app);
	}

	static void refreshStatus(int slot, sjwapp app, AppDatabaseHelper store) {
		updateCounts(slot, app, store);
	}

	/*
	 * Profile rows for MsgDetailAdapter. Field labels and their profile keys; the order of the
	 * labels is sjw_xiugai.labelToCode's (305 field codes 1-19).
	 */
	private static final String[][] PROFILE_FIELDS = { { "p9", "呢称" }, { "p11", "性别" }, { "p18", "年龄" }, { "p8", "家乡" },
			{ "p10", "大学" }, { "p12", "自我介绍" }, { "p21", "手机号码" }, { "p13", "小学" }, { "p16", "邮箱" },
			{ "p14", "喜欢的运动" }, { "p15", "爱好" }, { "p24", "兴趣对象" }, { "p7", "血型" }, { "p6", "居住地" },
			{ "p27", "中学" }, { "p19", "签名" }, { "p20", "单位" }, { "p17", "密码" }, { "p28", "姓名" }, { "p23", "DD号" },
			{ "p1", "形象照1" }, { "p2", "形象照2" }, { "p3", "形象照3" } };

	/**
	 * Keys not in the table come back as their own text, e.g. "p99" labels itself.
	 */
	private static String profileLabel(String key) {
		for (int i = 0; i < PROFILE_FIELDS.length; i++) {
			if (PROFILE_FIELDS[i][0].equals(key))
				return PROFILE_FIELDS[i][1];
		}
		return key;
	}

	/**
	 * Each row carries its type, its value (null as ""), the key in hashbt, the edit flag, the
	 * position in pam1 and the label in pam2; photo rows (type "3") also hold the value under
	 * image.
	 */
	private static HashMap profileRow(String type, String key, String label, String value, String flag, String position) {
		HashMap row = new HashMap();
		row.put(KEY_TYPE, type);
		row.put(KEY_CONTENT, value == null ? "" : value);
		row.put(KEY_HASH_TITLE, key);
		row.put(KEY_FLAG, flag);
		row.put("pam1", position);
		row.put("pam2", label);
		if (type.equals("3"))
			row.put(KEY_IMAGE, value == null ? "" : value);
		return row;
	}

	// Own page: the three photos (type 3, edit flag 3), the DD number, every field (type 4),
	// the password masked (type 2).
	static ArrayList buildProfileItems(HashMap map) {
		ArrayList items = new ArrayList();
		// Photo rows get positions s, z and x for p1, p2 and p3, marking the first, middle and
		// last rows of the block.
		for (int i = 1; i <= 3; i++) {
			String key = "p" + i;
			items.add(profileRow("3", key, profileLabel(key), (String) map.get(key), "3", i == 1 ? "s" : (i == 3 ? "x" : "z")));
		}
		// The DD number row opens the field block with position s; it stands outside the field
		// loop because p23 lies past index 18 of the table.
		items.add(profileRow("4", "p23", "DD号", (String) map.get("p23"), "1", "s"));
		// Index 18 is the last of the 19 numbered fields (p28); the trailing table entries, p23
		// and the photos, serve only as labels.
		int last = 18;
		for (int i = 0; i <= last; i++) {
			String key = PROFILE_FIELDS[i][0];
			// Only p17 is type 2, the masked row; every other field is type 4.
			String type = key.equals("p17") ? "2" : "4";
			items.add(profileRow(type, key, PROFILE_FIELDS[i][1], (String) map.get(key), "1", i == last ? "x" : "z"));
		}
		return items;
	}

	// Someone else's page: a caption row with the visibility label, then the given keys.
	static ArrayList buildProfileItems(HashMap map, String label, ArrayList keys) {
		ArrayList items = new ArrayList();
		// The caption row has type 1, an empty key, position k, and the label as both its label
		// and its value.
		items.add(profileRow("1", "", label, label, "1", "k"));
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			// A single key gets position o; otherwise the first key gets s, the last x and the
			// rest z, so three keys give s, z, x.
			String position = keys.size() == 1 ? "o" : (i == 0 ? "s" : (i == keys.size() - 1 ? "x" : "z"));
			items.add(profileRow("4", key, profileLabel(key), (String) map.get(key), "1", position));
		}
		return items;
	}
}
