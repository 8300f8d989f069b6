/*
 * Event pairing an integer code with an optional message; with private fields and no getters,
 * toString is the only way its contents leave the object.
 */
package com.caltavik.clean.app.ui.main.event;

public class CodeMessageEvent {
    private int    code;
    private String message;

    public CodeMessageEvent(int code) {
        // A code-only event keeps message null, which StringBuilder prints as the text null.
        this(code, null);
    }

    public CodeMessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        stringBuilder.append("eventCode: ").append(this.code);
        stringBuilder.append(", message: ").append(this.message);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
