package com.caltavik.clean.app.ui.main.event;

/**
 * Posted once the user grants storage access.
 */
public class StoragePermissionGrantedEvent {
}
