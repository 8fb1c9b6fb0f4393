/*
 * Holds one public ColorDrawable field named icon, with no behavior.
 */
package app.adopen;

import android.graphics.drawable.ColorDrawable;

public class DrawableHolder {

    public ColorDrawable icon;
}
