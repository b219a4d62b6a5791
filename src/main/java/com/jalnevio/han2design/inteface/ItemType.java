package com.jalnevio.han2design.inteface;

/**
 * 抽象接口nitem 与Item 联系..
 * 之后在适配器里面进行分类
 */
public interface ItemType {
}
