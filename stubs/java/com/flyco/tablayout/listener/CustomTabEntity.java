// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener), which can't be had here.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
