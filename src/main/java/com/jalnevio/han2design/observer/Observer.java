/*
 * Observer callback that receives the changed data as an untyped Object.
 */
package com.jalnevio.han2design.observer;

/**
 * 观察者
 */
public interface Observer {
    void dataChange(Object listData);


}
