/*
 * Holds three public strings and has no logic; each field stays null until a caller sets it.
 */
package app.model;

/**
 * A promoted app from the package list: its name, icon URL and store link.
 */
public class AppItem {
    public String name;
    public String icon;
    public String url;
}
