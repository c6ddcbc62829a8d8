/*
 * Static helpers for app screens: masking and RSA-encrypting strings, coloring keywords and
 * inserting images in text spans, showing or hiding the soft keyboard, zipping files, resizing,
 * padding and decorating views, comparing view positions and formatting dates. The methods are
 * independent of each other; several read the application instance, AppInfo.screenWidth or
 * DensityUtils for sizes and colors, and the only shared field is the public dateFormat.
 */
package com.evtafen.mitu.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.security.Base64Codec;
import com.evtafen.library.security.NativeEncrypt;
import com.evtafen.library.security.RsaCrypto;
import com.evtafen.library.security.StringCodec;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.MApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@SuppressLint("NewApi")
public class CommonUtils {

    // Masks the middle of str with '*', keeping the first 3 (type 1) or 4 (type 2) and the last 4 characters
    public static String maskSensitive(String str, int shortDigit) {
        // Strings too short to leave a middle after the kept characters come back unchanged.
        if (TextUtils.isEmpty(str) || (shortDigit == 1 && str.length() <= 7)
                || (shortDigit == 2 && str.length() <= 8))
            return str;
        String result = "";
        if (shortDigit == 1) {
            for (int i = 0; i < str.length() - 7; i++) {
                result += "*";
            }
            // For example "abcdefghijk" (11 characters) gives 4 stars: "abc****hijk".
            return str.substring(0, 3) + result + str.substring(str.length() - 4);
        } else if (shortDigit == 2) {
            for (int i = 0; i < str.length() - 8; i++) {
                result += "*";
            }
            return str.substring(0, 4) + result + str.substring(str.length() - 4);
        }
        // Any shortDigit other than 1 or 2 yields an empty string.
        return result;
    }

    public static String encryptForUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // The content goes through StringCodec, then to bytes in the default charset, is
            // encrypted with the public key from NativeEncrypt, and the result is Base64-encoded.
            String encryptStr = Base64Codec.encode(RsaCrypto
                    .encryptWithPublicKey(
                            StringCodec.encode(content).getBytes(),
                            new NativeEncrypt().getPublicKey()));
            // URL-encoding is needed because Base64 output can contain '+', '/' and '='.
            return URLEncoder.encode(encryptStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure in encoding or encryption gives an empty string, the same result as empty
        // input.
        return "";
    }

    public static SpannableStringBuilder highlightText(Context context, String content, String keyWord) {
        // A single keyword is colored with the green resource.
        return highlightText(context, content, new String[]{keyWord}, new int[]{R.color.green});
    }

    public static SpannableStringBuilder highlightText(Context context, String content, String[] keyWords) {
        int[] colorResIds = new int[keyWords.length];
        for (int i = 0; i < colorResIds.length; i++) {
            // Every keyword gets the same green color.
            colorResIds[i] = R.color.green;
        }
        return highlightText(context, content, keyWords, colorResIds);
    }

    public static SpannableStringBuilder highlightText(Context context, String content, String keyWord, int colorResId) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(keyWord)) {
            // Only the first occurrence is colored.
            int start = content.indexOf(keyWord);
            if (-1 != start) {
                int end = start + keyWord.length();
                // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the
                // span is not colored.
                spanBuilder.setSpan(new ForegroundColorSpan(DensityUtils.getColor(context, colorResId)), start, end, 0x21);
            }
        }
        return spanBuilder;
    }

    //highlight the keyword text in content.
    public static SpannableStringBuilder highlightText(Context context, String content, String[] keyWords, int[] colorResIds) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        for (int i = 0; i < keyWords.length; i++) {
            // Unlike the single-keyword overload, a null or empty keyword is not skipped here; an
            // empty one matches at index 0 and colors nothing.
            int start = content.indexOf(keyWords[i]);
            if (-1 != start) {
                int end = start + keyWords[i].length();
                // colorResIds must be at least as long as keyWords, paired by index.
                spanBuilder.setSpan(new ForegroundColorSpan(DensityUtils.getColor(context, colorResIds[i])), start, end, 0x21);
            }
        }
        return spanBuilder;
    }

    public static SpannableStringBuilder highlightText(Context context, String content, List<String> keyWords, List<Integer> colorResIds) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        int length = keyWords.size();
        for (int i = 0; i < length; i++) {
            int start = content.indexOf(keyWords.get(i));
            if (-1 != start) {
                int end = start + keyWords.get(i).length();
                // Colors are paired with keywords by index and unboxed from Integer.
                spanBuilder.setSpan(new ForegroundColorSpan(DensityUtils.getColor(context, colorResIds.get(i))), start, end, 0x21);
            }
        }
        return spanBuilder;
    }

    /**
     *
     * @param activity
     * @param keyboard true to show the soft keyboard, otherwise hide it
     */
    public static void toggleKeyboard(Activity activity, boolean keyboard) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens unless the input method is active and some view in the activity has
        // focus.
        if (inputManager.isActive()) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                if (!keyboard) {
                    // Hiding uses the focused view's window token; HIDE_NOT_ALWAYS leaves a
                    // keyboard the user opened explicitly.
                    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputManager.showSoftInput(currentFocus, 0);
                }

            }
        }
    }

    /**
     *
     * @param resFileArray files to put into the archive
     * @param zipFile existing file the archive is written to
     * @return the archive file, or null on failure
     */
    public static File zipFiles(File[] resFileArray, File zipFile) {
        // zipFile must already exist; the method does not create it.
        if (resFileArray == null || resFileArray.length < 1 || !zipFile.exists()) {
            return null;
        }
        ZipOutputStream zipout = null;
        BufferedInputStream origin = null;
        BufferedOutputStream dest = null;
        try {
            // Opening the stream truncates zipFile, so its old contents are lost.
            FileOutputStream dest0 = new FileOutputStream(zipFile);
            dest = new BufferedOutputStream(dest0);
            zipout = new ZipOutputStream(dest);
            byte data[] = new byte[10* 1024];
            for (int i = 0; i < resFileArray.length; i++) {
                // Entries are flat, named by file name only, so two files with the same name make
                // putNextEntry fail and the method return null.
                ZipEntry entry = new ZipEntry(resFileArray[i].getName());
                zipout.putNextEntry(entry);
                FileInputStream fio = new FileInputStream(resFileArray[i]);
                origin = new BufferedInputStream(fio, 10* 1024);
                int count;
                // Copies in 10 KB chunks until read returns -1 at end of file.
                while ((count = origin.read(data, 0, 10* 1024)) != -1) {
                    zipout.write(data, 0, count);
                }
                origin.close();

            }
        } catch (FileNotFoundException e) {
            // On failure null is returned, but the finally block still runs and a partly written
            // zipFile is left on disk.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (origin != null) {
                    origin.close();
                }
                if (zipout != null) {
                    zipout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure while closing is rethrown unchecked instead of being returned as null.
                throw new RuntimeException(e);
            }
        }
        return zipFile;
    }

    /**
     *
     * @param view
     * @param ratio height/width
     */
    public static void setHeightByRatio(View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Height follows screen width, not the view's own width: ratio 0.5 on a 1080-pixel screen
        // gives 540.
        params.height = (int) (AppInfo.screenWidth * ratio);
        view.setLayoutParams(params);
    }

    public static void setViewHeight(View view, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setPaddingBottom(View view, int paddingBottom, boolean dpUnit) {
        // A null view or a missing application instance leaves the padding untouched.
        if (view != null && MApplication.getInstance() != null) {
            if (dpUnit) {
                // With dpUnit the value is converted from dp to pixels with the application's
                // density.
                paddingBottom = DensityUtils.dp2px(MApplication.getInstance(), paddingBottom);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
        }
    }

    public static View createSpacerView(View inView, int height, boolean dpUnit) {
        View outView = new View(inView.getContext());
        if (dpUnit) {
            height = DensityUtils.dp2px(MApplication.getInstance(), height);
        }
        // A view added to a list needs AbsListView.LayoutParams; -1 is MATCH_PARENT width.
        if (inView instanceof android.widget.AbsListView) {
            outView.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, height));
        } else {
            outView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        }
        return outView;
    }


    public static void setViewScale(View view, float value) {
        if (view != null) {
            // Applies value as the view's alpha through the nineoldandroids helper.
            com.nineoldandroids.view.ViewHelper.setAlpha(view, value);
        }
    }

    public static void setCompoundDrawables(Context context, View view, int left, int top, int right, int bottom) {
        if (context == null || view == null) {
            return;
        }
        // From API 17 the relative setter is used, so left and right are start and end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(view instanceof TextView){
                ((TextView)view).setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
            } else if (view instanceof Button){
                ((Button)view).setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
            }
        } else {
            // An id of zero or below means no drawable on that side.
            Drawable leftDrawable = left > 0 ? context.getResources().getDrawable(left) : null;
            Drawable topDrawable = top > 0 ? context.getResources().getDrawable(top) : null;
            Drawable rightDrawable = right > 0 ? context.getResources().getDrawable(right) : null;
            Drawable bottomDrawable = bottom > 0 ? context.getResources().getDrawable(bottom) : null;
            if(view instanceof TextView){
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
            } else if (view instanceof Button){
                ((Button)view).setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
            }
        }
    }

    /**
     * Check if two views are overlapped with each other vertically.
     * @param view1
     * @param view2
     * @return true if overlapped otherwise is disjoint.
     */
    public static boolean isVerticallyOverlapping(View view1, View view2) {
        if (null == view1 || null == view2) {
            return false;
        }
        int[] view1Position = new int[2];
        int[] view2Position = new int[2];

        view1.getLocationOnScreen(view1Position);
        view2.getLocationOnScreen(view2Position);

        // Only compares view1's bottom with view2's top on screen, so view1 at y 100 with height
        // 50 overlaps view2 at y 150.
        return view1Position[1] + view1.getHeight() >= view2Position[1] ? true : false;
    }

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static String formatDate(long time, String format) {
        // A new formatter per call, so concurrent calls share nothing.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return dateFormat.format(new Date(time));
    }

    public static String formatDateChinese(long time) {
        // Produces year, month and day separated by the Chinese characters for year, month and
        // day.
        return formatDate(time, "yyyy\u5e74MM\u6708dd\u65e5");
    }

    public static String getFileModifiedDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatDateChinese(file.lastModified());
        } else {
            // A missing file gives a fixed epoch string in dash format, not the Chinese format
            // used for existing files.
            return "1970-01-01";
        }
    }

    public static SpannableString insertImageSpan(Context context, String content, int drawableId, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable);
        // The image replaces the characters from start up to end, which must lie within content.
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
