/*
 * FindGPSMap calls settingLocation after the user confirms its location dialog.
 */
package com.cydevex.map.transfor;

/**
 * Opens the device's location settings when the user agrees to turn location on.
 */
public interface TalkSettingEnableLocation {
    void settingLocation();
}
