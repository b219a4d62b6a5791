/*
 * Declares an empty class with no fields or methods.
 */
package com.jalnevio.han2design.ui.fragment.bangong_fragment;

public class BangGongFreshFragment {
}
