/*
 * Static helpers that inflate layouts into dialog builders, do small integer and float arithmetic,
 * join strings from parts, and share a file with other apps through a FileProvider. The helpers
 * keep no state of their own. Each one works only on its arguments. Helpers that take a
 * StringBuilder append to the caller's builder and return its whole contents, including anything
 * that was already in it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.ads.ui.AppData;

import java.io.File;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MiscUtils {

    /**
     * With a non-null root, inflate attaches the layout to root and returns root itself, so root
     * becomes the dialog's view. With a null root, the new layout view is returned and set
     * instead.
     */
    public static View inflateIntoHolder(Activity activity, int layoutId, ViewGroup root, AlertDialog.Builder holder) {
        View view = activity.getLayoutInflater().inflate(layoutId, root);
        holder.setView(view);
        return view;
    }

    /**
     * Same as inflateIntoHolder, but it takes the inflater from any Context, so no Activity is
     * needed.
     */
    public static View inflateDialogView(Context context, int layoutId, ViewGroup root, AlertDialog.Builder holder) {
        View view = LayoutInflater.from(context).inflate(layoutId, root);
        holder.setView(view);
        return view;
    }

    /**
     * Linear remap: mapRange(5, 2, 10, 1) gives (5 - 2) * 10 + 1 = 31.
     */
    public static float mapRange(float input, float inMin, float scale, float offset) {
        return (input - inMin) * scale + offset;
    }

    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Capacity only sizes the builder at the start; it grows if the parts are longer.
     */
    public static String buildStringFromParts(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static String buildStringWithLong(int capacity, String a, long value, String suffix) {
        return new StringBuilder(capacity).append(a).append(value).append(suffix).toString();
    }

    /**
     * The caller's builder is changed in place, so the returned string starts with whatever sb
     * already held.
     */
    public static String appendFileSize(long value, StringBuilder sb) {
        sb.append(AppData.formatFileSize(value));
        return sb.toString();
    }

    public static String concatStringInt(String a, int b) {
        return a + b;
    }

    public static String concatWithObject(String a, Fragment m, String b) {
        return a + m + b;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Integer math multiplies before it divides, so precision is kept: (30 - 10) * 200 / 400 = 10,
     * where dividing first would give 0. A total of 0 throws ArithmeticException, and a large
     * product can overflow int.
     */
    public static int proportionOf(int value, int offset, int width, int total) {
        return (value - offset) * width / total;
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * The parser's position text comes first and b follows it, both appended to sb.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String b) {
        sb.append(parser.getPositionDescription());
        sb.append(b);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderFromFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static int lengthTimesPlus(String value, int multiplier, int offset) {
        return value.length() * multiplier + offset;
    }

    /**
     * An out-of-range srcIndex throws before anything is added. The returned sum never depends on
     * the copied element.
     */
    public static int copyItemAndSum(ArrayList src, int srcIndex, ArrayList dst, int total, int value) {
        dst.add(src.get(srcIndex));
        return total + value;
    }

    /**
     * The message and cause go only to the call below; the returned RemoteException carries
     * neither.
     */
    public static RemoteException newRemoteException(String message, Throwable cause) {
        d.c.b.a.b.l.a.V1(message, cause);
        return new RemoteException();
    }

    /**
     * When attachToRoot is true, the result is root rather than the inflated layout.
     */
    public static View inflateChild(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** Sends a file to another app through the app's FileProvider. */
    public static void shareFile(Activity activity, String path, String type, String title) {
        // The authority is the package name plus ".provider", and it must match a provider
        // declared for this app. getUriForFile throws IllegalArgumentException for a path outside
        // that provider's configured paths. The catch then only logs it, and no chooser opens. The
        // read-grant flag lets the receiving app open the content URI.
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, title));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static String buildStringFromInts(int capacity, String tag, int v) {
        return new StringBuilder(capacity).append(tag).append(v).toString();
    }
}
