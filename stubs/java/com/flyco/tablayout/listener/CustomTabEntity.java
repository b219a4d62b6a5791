// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener), which can't be had here.
// The app only keeps lists of this type and calls nothing on it.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
}
