/*
 * Keeps one observer list per status string in a lazily created static map and remembers which
 * status is current, and ObserverHelper reads its lists from here.
 */
package com.jalnevio.han2design.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理杂七杂八的 观察者
 */
public class ObserverManager {

    //当前的状态定一个默认值
    public static String CURRENT_STATUS  = ObserverManager.APP_PROJECT_LIST;

    private static List<Observer> allObserver;
    private static Map<String, List<Observer>> allObserverMap;

    //观察者管理
    //全部的观察者
    //手机首页
    public static final String APP_HOME_LOGOUT_TIPS = "app_home_logout_tips";
    public static final String APP_HOME_TAB_NEWS = "app_home_tab_news";
    public static final String APP_HOME_TAB_MSG = "app_home_tab_msg";
    //商品列表
    public static final String APP_PROJECT_LIST = "app_project_list";


    /**
     * Creates and stores an empty list the first time a status is seen. Later calls with the same
     * key then return that same list object, so changes callers make to it persist in the map.
     */
    public static List<Observer> getObserverManager(String currentStatus) {
        if (allObserverMap == null) {
            allObserverMap = new HashMap<>();
        }

        //判断map里面有没有当前的 key 比如 APP_HOME_TAB_NEWS
        if (!allObserverMap.containsKey(currentStatus)) {
            List<Observer> allObserver  = new ArrayList<>();
            allObserverMap.put(currentStatus, allObserver);
        }
        allObserver = allObserverMap.get(currentStatus);
        return allObserver;
    }


}
