/*
 * Mutable builder whose tag and text start as empty strings rather than null.
 */
package app.support;

/**
 * A log line being built: its tag and its text.
 */
public class LogMessage {
    public String tag = "";
    public String text = "";

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String build() {
        // Example: tag Scan and text done give "Scan: done".
        return tag + ": " + text;
    }
}
