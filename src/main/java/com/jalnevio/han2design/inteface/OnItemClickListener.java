/*
 * Item click callback that receives only the clicked position.
 */
package com.jalnevio.han2design.inteface;

/**
 * 标准接口监听
 */
public interface OnItemClickListener
{
    void itemClick(int position);

}
