package com.caltavik.clean.app.ui.saver;

/**
 * Posted by SaverFragment when the choice is made; SaverActivity then stops the apps in
 * SaverStore.
 */
public class SaverFinishedEvent {
}
