/*
 * Collects shared string keys for events and argument bundles, plus int request and message codes
 * that two counters build at class load. Java runs static initializers in textual order, so this
 * class's own counter goes from 0 to 768, then 769 to 774 for REQUEST_CODE_1 to 6, then 775 for
 * REQUEST_CODE_11. Moving the static block or any of these fields changes those numbers.
 */
package com.valnorex.framework.app;

public class EventKeys {

    public static final String WIFI_CONNECTED_EVENT = "wificonncted";
    public static final String REQUEST_USER_INFO_EVENT = "EVENT_REQUEST_USER_INFO";
    public static final String REFRESH_RECENT_CHAT_LIST_EVENT = "EVENT_REFRESH_RECENT_CHAT_LIST";
    public static final String REFRESH_CLUB_LIST_EVENT = "EVENT_REFRESH_CLUB_LIST";
    public static final String ADD_WECHAT_EVENT = "EVENT_ADD_WECHAT";
    public static final String CLOSE_APP_EVENT = "EVENT_CLOASE_APP";
    public static final String CALL_EVENT = "EVENT_CALL";

    public static final String CHAT_DRAFT_CONTENT_KEY = "KEY_CHAT_DRAFT_CONTENT";

    public static final String ARGS_KEY = "ARGS";
    public static final String PAGE_BUILDER_ARGS_KEY = "PAGE_BUILDER_ARGS";
    public static final String PAGE_BUILDER_KEY = "PAGE_BUILDER";

    private static int idCounter = 0;

    static {
        idCounter += 768;
    }

    public static final int REQUEST_CODE_1 = ++idCounter;
    public static final int REQUEST_CODE_2 = ++idCounter;
    public static final int REQUEST_CODE_3 = ++idCounter;
    public static final int REQUEST_CODE_4 = ++idCounter;
    public static final int REQUEST_CODE_5 = ++idCounter;
    public static final int REQUEST_CODE_6 = ++idCounter;
    /**
     * These four draw from UserSession's separate counter instead; if they are its first calls
     * they get 1 to 4, well below 769.
     */
    public static final int ENTER_ANIMATION_END_MSG = UserSession.nextId();
    public static final int EXIT_ANIMATION_END_MSG = UserSession.nextId();
    public static final int REQUEST_CODE_9 = UserSession.nextId();
    public static final int REQUEST_CODE_10 = UserSession.nextId();
    public static final int REQUEST_CODE_11 = ++idCounter;
}
