/*
 * Collects the string keys that components pass to each other as event names, cache and preference
 * ids and intent extra names, plus ten integer ids drawn from UserSession.nextId() when the class
 * initializes. The string fields are compile-time constants, so callers compile their values in,
 * and changing a value needs every user rebuilt and changes what senders and listeners match on.
 * Senders and listeners pair up only by string value, so two fields with equal values act as one
 * key; MSG_TIP_UPDATE_EVENT and EVENT_MSG_TIP_UPDATE hold the same value.
 */
package com.zalnedex.angelvpn.app;

import com.valnorex.framework.app.UserSession;

/**
 * Extending EventKeys makes that class's accessible constants reachable through AppKeys as well,
 * so callers can name keys from both classes through this one type.
 */
public class AppKeys extends com.valnorex.framework.app.EventKeys{

    // ======================================== EVENT KEY ======================================= //

    public static final String	EVENT_PING_NODES                	= "EVENT_PING_NODES";
    /**
     * 登出事件
     */
    public static final String	EVENT_LOGOUT            = "EVENT_LOGOUT";
    /**
     * 创建俱乐部成功事件
     */
    public static final String	EVENT_CREATE_CLUB_SUD               = "EVENT_CREATE_CLUB_SUD";
    /**
     * 更换用户昵称事件
     */
    public static final String	EVENT_UPDATE_NICKNAME               = "EVENT_UPDATE_NICKNAME";

    /**
     * 关闭新手导引事件
     */
    public static final String	EVENT_CLOASE_GUIDE               = "EVENT_CLOASE_GUIDE";

    /**
     * 收到推送消息
     */
    public static final String	EVENT_PUSH 						= "EVENT_PUSH";
    /**
     * 收到消息提醒消息
     */
    public static final String	EVENT_MSG_TIP_UPDATE               = "EVENT_MSG_TIP_UPDATE";


    /**
     * 充值成功
     */
    public static final String	EVENT_MSG_CHARGE_SUD               = "EVENT_MSG_CHARGE_SUD";

    /**
     * 更新VIP状态
     */
    public static final String	EVENT_UPDATE_VIP               = "EVENT_UPDATE_VIP";


    /**
     * 收到新照片的事件
     */
    public static final String	EVENT_UPDATE_PHOTOLIST               = "EVENT_UPDATE_PHOTOLIST";


    /**
     * 更新用户资料
     */
    public static final String	EVENT_UPDATE_USER_INFO               = "EVENT_UPDATE_USER_INFO";

    /**
     * 更新圈子列表
     */
    public static final String	EVENT_UPDATE_CIRCLES               = "EVENT_UPDATE_CIRCLES";
    /**
     * 刷新用户的信用报告
     */
    public static final String	EVENT_UPDATE_CREDIT_REPORT               = "EVENT_UPDATE_CREDIT_REPORT";


    /**
     * Most event values here repeat their field name. A listener matches on the value, so renaming
     * only the field leaves the matched key unchanged, while editing the string changes it.
     */
    public static final String	EVENT_UPDATE_PARTY_GROUP_DETAIL               = "EVENT_UPDATE_PARTY_GROUP_DETAIL";

    /**
     * WIIF连接成功事件
     */
    public static final String	EVENT_WIFI_CONNECTED               = "EVENT_WIFI_CONNECTED";

    /**
     * 微信登陆成功
     */
    public static final String	EVENT_WECHAT_LOGIN_AUTH_SUD               = "EVENT_WECHAT_LOGIN_AUTH_SUD";


    /**
     * 执行响应动作
     */
    public static final String  EVENT_CALL_ACTION			            = "EVENT_CALL_ACTION";

    /**
     * 请求获取照片列表
     */
    public static final String	EVENT_GET_PHOTOLIST               		= "EVENT_GET_PHOTOLIST";

    /**
     * 请求获取城市列表
     */
    public static final String	EVENT_GET_CITY                      = "EVENT_GET_CITY";

    /**
     * 更新首页
     */
    public static final String	EVENT_UPDATE_HOME                      = "EVENT_UPDATE_HOME";


    public static final String	EVENT_SELECT_NEWS                      = "EVENT_SELECT_NEWS";

    /**
     * 改变新闻位置
     */
    public static final String	EVENT_UPDATE_NEWS_POS                      = "EVENT_UPDATE_NEWS_POS";

    /**
     * 更新俱乐部成员的数据
     */
    public static final String	EVENT_UPDATE_CLUB_INFO                     = "EVENT_UPDATE_CLUB_INFO";

    /**
     * 计算用户数据的事件
     */
    public static final String	EVENT_UPDATE_CALCULATE_DATA                     = "EVENT_UPDATE_CALCULATE_DATA";

    // ======================================== COMMON  ======================================= //

    public static final String	MSG_TIP_UPDATE_EVENT                     = "EVENT_MSG_TIP_UPDATE";


    // ======================================== HTTP REQUEST & CACHE 模块 ======================================= //

    public static final String	EVENT_REQUEST_PARTY_MSG_COUNT                     = "EVENT_REQUEST_PARTY_MSG_COUNT";
    public static final String	EVENT_UPDATE_PARTY_MSG_COUNT                      = "EVENT_UPDATE_PARTY_MSG_COUNT";
    public static final String	EVENT_UPDATE_MSG_REDPOINT                      	  = "EVENT_UPDATE_MSG_REDPOINT";

    /** 好友申请消息 */
    public static final String	EVENT_REQUEST_FRIEND_APPLY                     = "EVENT_REQUEST_FRIEND_APPLY";
    public static final String	EVENT_UPDATE_FRIEND_APPLY_COUNT                = "EVENT_UPDATE_FRIEND_APPLY_COUNT";
    public static final String	EVENT_UPDATE_FRIEND_APPLY                      = "EVENT_UPDATE_FRIEND_APPLY";

    /** 发现页面的新圈子提示 */
    public static final String	EVENT_UPDATE_FIND_NEW_CIRCLE_TIP               = "EVENT_UPDATE_FIND_NEW_CIRCLE_TIP";
    /**
     * Though it is declared among the event keys, the CACHE_ prefix marks this as a cache id; only
     * the string value ties a writer to its readers.
     */
    public static final String	CACHE_ID_TEST_IPS                              = "CACHE_ID_TEST_IPS";

    public static final String	EVENT_REQUEST_FIND_CIRCLE                      = "EVENT_REQUEST_FIND_CIRCLE";
    public static final String	EVENT_UPDATE_FIND_MSG                          = "EVENT_UPDATE_FIND_MSG";


    public static final String	CACHE_SEND_GIFT_TARGET_USER              = "CACHE_SEND_GIFT_TARGET_USER";
    /**
     * This differs from the key above only by its suffix, so the two values are stored and read as
     * separate entries.
     */
    public static final String	CACHE_SEND_GIFT_TARGET_USER_ACCID        = "CACHE_SEND_GIFT_TARGET_USER_ACCID";


    public static final String	CACHE_NEWST_CIRCLE_ID                          = "CACHE_NEWST_CIRCLE_ID";
    public static final String	CACHE_CURRENT_FILTER                           = "CACHE_CURRENT_FILTER";
    /**
     * This is a separate key from CACHE_CURRENT_FILTER, so the filter and its display form live
     * under two entries.
     */
    public static final String	CACHE_CURRENT_FILTER_DISPLAY                   = "CACHE_CURRENT_FILTER_DISPLAY";
    /**
     * 用户当前选择的城市
     */
    public static final String	KEY_USER_CUR_CITY         = "KEY_USER_CUR_CITY";
    public static final String	CACHE_KEY_IS_SHOW_CIRCLE_LIKE_DLG         = "CACHE_KEY_IS_SHOW_CIRCLE_LIKE_DLG";
    public static final String	CLUB_APPLY_MESSAGE_MAX_NOTICE         = "CLUB_APPLY_MESSAGE_MAX_NOTICE ";
    public static final String	USERINFO_YUNXIN                        = "USERINFO_YUNXIN ";

    public static final String	ME_NOTICE_MAX_NOTICE                = "ME_NOTICE_MAX_NOTICE ";


    /**
     * The red-point update events are split per section (home, club, me), so a listener registered
     * for one does not receive the others.
     */
    public static final String EVENT_UPDATE_HOME_REDPOINT = "EVENT_UPDATE_HOME_REDPOINT";
    public static final String EVENT_UPDATE_CLUB_REDPOINT = "EVENT_UPDATE_CLUB_REDPOINT";
    public static final String EVENT_UPDATE_ME_REDPOINT = "EVENT_UPDATE_ME_REDPOINT";

    // ======================================== 页面 KEY ======================================= //

    public static final String	OBJ                 = "OBJ";

    //客户端
    public static final String	KEY_HTTP_REQ_STYLE                = "KEY_HTTP_REQ_STYLE";
    //缓存
    public static final String	KEY_HTTP_CACHE                = "KEY_HTTP_CACHE";

    public static final String	KEY_CHAT_TYPE                = "KEY_CHAT_TYPE";
    // ======================================== INTENT KEY ======================================= //

    public static final String	EXTRA_POSITION    = "POSITION";
    /**
     * Intent extras are keyed by name, so putting another value under a plain name such as ID on
     * the same Intent replaces this one.
     */
    public static final String	EXTRA_ID          = "ID";
    public static final String	EXTRA_TYPE        = "TYPE";

    /**
     * These ten ids are assigned one by one in declaration order during class initialization, each
     * from its own UserSession.nextId() call, so their values are whatever that call returns at
     * that moment. They are not compile-time constants, so they cannot serve as switch case
     * labels. Reading one also triggers initialization of AppKeys, while reading a string key here
     * is inlined and does not.
     */
    public static final int GENERATED_ID_1 = UserSession.nextId();
    public static final int GENERATED_ID_2 = UserSession.nextId();
    public static final int GENERATED_ID_3 = UserSession.nextId();
    public static final int GENERATED_ID_4 = UserSession.nextId();
    public static final int GENERATED_ID_5 = UserSession.nextId();
    public static final int GENERATED_ID_6 = UserSession.nextId();
    public static final int GENERATED_ID_7 = UserSession.nextId();
    public static final int GENERATED_ID_8 = UserSession.nextId();
    public static final int GENERATED_ID_9 = UserSession.nextId();
    public static final int GENERATED_ID_10 = UserSession.nextId();

    /** 内容键 */
    public static final String	CONTENT    = "CONTENT";
    /** 标题键 */
    public static final String	TITLE      = "TITLE";
    /** 地址键 */
    public static final String	URL   = "URL";
    /** Boolean值 */
    public static final String	BOOLEAN = "BOOLEAN";
}
