package com.cyvetor.spot.util;

import abs.data.Splite;
import abs.data.Sqlite;
import abs.util.Util;
import abs.widget.Titlebar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Download;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.ui.MallSearchUI;
import com.cyvetor.spot.view.CartView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the app's screens and services.
 */
public class Tools {

    /** The key of today's steps: the signed-in user's, or the device's when no one is signed in. */
    public static String genStepKey() {
        return Splite.isSign() ? genStepKeyNuSign() + ":" + Splite.uid() : genStepKeyNuSign();
    }

    /** The key of today's steps while no one is signed in. */
    public static String genStepKeyNuSign() {
        return "step:" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Years since a birthday "yyyy-MM-dd"; 0 when there is none. */
    public static int calculateAge(String birthday) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** An image file's size as "width*height". */
    public static String calculateWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "*" + options.outHeight;
    }

    /** A new file in the cache for a camera photo. */
    public static File createTmpPhoto(Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    /** A price as its whole part and its cents: "12.5" gives "12" and ".50". */
    public static String[] splitPrice(String price) {
        String text;
        try {
            text = String.format(Locale.US, "%.2f", Float.parseFloat(price));
        } catch (Exception e) {
            text = "0.00";
        }
        int dot = text.indexOf('.');
        return new String[]{text.substring(0, dot), text.substring(dot)};
    }

    /** The first image of a ";"-separated list. */
    public static String thumb(String thumbs) {
        if (Util.isEmpty(thumbs)) return "";
        return thumbs.split(";")[0];
    }

    /** Lets a field be edited or not. */
    public static void editable(View view, boolean editable) {
        view.setEnabled(editable);
        view.setFocusable(editable);
        view.setFocusableInTouchMode(editable);
    }

    /** The file that a spot's audio downloads to, in the folder "key:audio_root". */
    private static File audioFile(String audio) {
        String name = audio.substring(audio.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return new File(Util.getString("key:audio_root", ""), query < 0 ? name : name.substring(0, query));
    }

    /** Where a spot's audio plays from: its downloaded file, else its address; "" when it has none. */
    public static String getPath(String id, String audio) {
        if (Util.isEmpty(audio)) return "";
        File file = audioFile(audio);
        return file.isFile() ? file.getAbsolutePath() : audio;
    }

    /**
     * The download state a spot's audio takes after the spot list: "2" when its file is there, else
     * "0" (to be downloaded, also when an earlier audio of the spot was); -1 keeps a running download.
     */
    public static int hasUpdate(String id, String audio) {
        Download download = Sqlite.select(Download.class).where("id = ?", id).get();
        if (download != null && "1".equals(download.state)) return -1;
        if (!Util.isEmpty(audio) && audioFile(audio).isFile()) return 2;
        return 0;
    }

    /** Whether a screen of the app is in front. */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** A notification that opens the screen, with the spot when there is one. */
    public static void sendNotification(Context context, String title, String content, Class<?> ui, Spot spot, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ui);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (spot != null) {
            intent.putExtra("intent:item", spot);
            intent.putExtra("intent:other", true);
        }
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("spot", title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(context, "spot");
        } else {
            builder = new android.app.Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.launcher).setContentTitle(title).setContentText(content)
                .setContentIntent(pending).setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /** The app's look of a date picker: a fixed, not endless, wheel. */
    public static void timePicker(TimePickerView picker) {
        picker.setCyclic(false);
    }

    /** The app's look of an options picker: a fixed, not endless, wheel. */
    public static void optionsPicker(OptionsPickerView picker) {
        picker.setCyclic(false);
    }

    /** The cart badge at the right of a mall screen's title bar; a click opens the cart. */
    public static void addCart(Titlebar titlebar) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        CartView cart = new CartView(titlebar.getContext());
        cart.setId(R.id.title_cart);
        titlebar.getMenuView().setVisibility(View.GONE);
        titlebar.addView(cart, lp);
    }

    /** The cart badge and, left of it, a search of goods. */
    public static void addSearchCart(Titlebar titlebar) {
        addSearchCart(titlebar, true);
    }

    /** The cart badge and, left of it, a search of goods (true) or of stores (false). */
    public static void addSearchCart(final Titlebar titlebar, final boolean goods) {
        addCart(titlebar);
        Button search = titlebar.getSpareView();
        ((RelativeLayout.LayoutParams) search.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.title_cart);
        search.setVisibility(View.VISIBLE);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(titlebar.getContext(), MallSearchUI.class);
                intent.putExtra("intent:other", goods);
                titlebar.getContext().startActivity(intent);
            }
        });
    }
}
