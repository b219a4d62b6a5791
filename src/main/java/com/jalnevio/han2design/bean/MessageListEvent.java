/*
 * Carries a message string, an id, a list position and a list of ProductCollectBean.ObjBean rows
 * together as one object. The constructor takes the list second and the id third, which differs
 * from the field order.
 */
package com.jalnevio.han2design.bean;

import java.util.ArrayList;

public class MessageListEvent {
    public String message;
    public String mId;
    public int position;
    public ArrayList<ProductCollectBean.ObjBean> mList;

    /**
     * Stores the list reference as given, so later edits to that list are visible to whoever holds
     * the event.
     */
    public MessageListEvent(String message,ArrayList<ProductCollectBean.ObjBean> mList,String id,int position) {
        this.message=message;
        this.mList=mList;
        this.mId=id;
        this.position=position;
    }

    public ArrayList<ProductCollectBean.ObjBean> getList() {
        return mList;
    }

    public void setList(ArrayList<ProductCollectBean.ObjBean> mList) {
        this.mList = mList;
    }
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
