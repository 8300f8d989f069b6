package com.caltavik.clean.app.ui.settings;

/**
 * An empty marker posted on the EventBus when temp_unit changes. It carries no value.
 */
public class TempUnitChangedEvent {

}
