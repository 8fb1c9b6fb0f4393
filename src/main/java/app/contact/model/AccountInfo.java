/*
 * Describes a contact account type for display, with its type, label and icon. When an
 * authenticator description is given, the label and icon are loaded from the authenticator's
 * package through PackageManager, and the bundled phone icon is used when that icon can't be
 * loaded. Without a description, only the type name "PHONE" gets an account type, the local phone
 * type.
 */
package app.contact.model;

import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.util.MiscUtils;

public class AccountInfo {
    public static final Object lock = new Object();
    public String accountType;
    public Drawable icon;
    public CharSequence label;
    public String typeName;

    /**
     * Passes first, a plus sign and second to MiscUtils.concatThree; DuplicateContactFinder builds
     * its account lookup key this way from a row's account name and account type.
     */
    public static String combineKeys(String first, String second) {
        return MiscUtils.concatThree(first, "+", second);
    }

    public static final Drawable loadIcon(Context context, int resId) {
        // Context.getDrawable exists only from API 21, so older devices go through
        // Resources.getDrawable.
        return Build.VERSION.SDK_INT >= 21 ? context.getDrawable(resId) : context.getResources().getDrawable(resId);
    }

    public AccountInfo(Context context, String typeName, AuthenticatorDescription description) {
        this.typeName = typeName;
        this.icon = loadIcon(context, R.drawable.phone);
        if (description != null) {
            this.accountType = description.type;
            String packageName = description.packageName;
            PackageManager packageManager = context.getPackageManager();
            int labelId = description.labelId;
            // A zero label id or a null result from PackageManager leaves the label as an empty
            // string rather than null.
            if (labelId == 0 || (this.label = packageManager.getText(packageName, labelId, null)) == null) {
                this.label = "";
            }
            int iconId = description.iconId;
            // With iconId 0 the short circuit skips the assignment, so the phone icon set above
            // stays in place.
            if (iconId == 0 || (this.icon = packageManager.getDrawable(packageName, iconId, null)) != null) {
                return;
            }
            // The authenticator's icon could not be loaded: fall back to the phone icon
            this.icon = loadIcon(context, R.drawable.phone);
            return;
        }
        // Here the description is null: any type name other than "PHONE" leaves accountType null
        // and keeps the phone icon.
        String phoneType = "PHONE";
        if (!phoneType.equals(typeName)) {
            return;
        }
        this.accountType = "com.android.localphone";
        this.icon = loadIcon(context, R.drawable.phone);
    }

    @Override
    public String toString() {
        return this.typeName;
    }
}
