/*
 * Gives access to one status key's observer list. getInstance stores the status as current in
 * ObserverManager and fetches that key's list, and the helper it returns then registers, removes
 * and notifies on that list.
 */
package com.jalnevio.han2design.observer;

import java.util.List;

/**
 * 按状态注册、注销和通知观察者
 */
public class ObserverHelper {

    private static List<Observer> allObserver;

    private static ObserverHelper instance;

    //按状态获取帮助类
    public static ObserverHelper getInstance(String status) {
        // A new helper is made on each call, but the list field is static, so every helper acts on
        // the most recently fetched status.
        instance = new ObserverHelper();
        //给当前的状态进行赋值
        ObserverManager.CURRENT_STATUS = status;

        //通过当前的状态值去获取所有的观察者
        allObserver = ObserverManager.getObserverManager(ObserverManager.CURRENT_STATUS);
        return instance;
    }

    //注册
    public void registerObserver(Observer observer) {
        //进行注册的时候都挂载到对应的状态下面
        allObserver.add(observer);
    }

    //销毁
    public void destroyObserver(Observer observer) {
        allObserver.remove(observer);
    }

    //数据有变了
    public void dataChangeNotify(Object listData) {
        for (int i = 0; i < allObserver.size(); i++) {
            Observer observer = allObserver.get(i);
            observer.dataChange(listData);
        }
    }


}
