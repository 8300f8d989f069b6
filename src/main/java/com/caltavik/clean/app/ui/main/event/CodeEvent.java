/*
 * Event carrying only an integer code, exposed through a public final field.
 */
package com.caltavik.clean.app.ui.main.event;

public class CodeEvent {
    public final int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
