package com.jalnevio.han2design.bean;

import java.io.Serializable;

/**
 * 对话收藏信息实体类
 */

public class ChatCollectInfo implements Serializable {
}
