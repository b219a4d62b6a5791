package com.jalnevio.han2design.ui.fragment.message_fragment;

/**
 * MainActivity's 消息 tab: the system message list of MessageFragment.
 */
public class MessagesFragment extends MessageFragment {
}
