/*
 * An empty class with no fields or methods.
 */
package com.caltavik.clean.app.ui.saver;

public class SaverModule {
}
