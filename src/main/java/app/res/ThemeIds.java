/*
 * Holds a fixed one-element int array, shared through the public static field ids.
 */
package app.res;

public final class ThemeIds
{
    public final static int[] ids = {2130903448};
}
