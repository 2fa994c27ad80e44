/*
 * Sets up app-wide helpers and wraps one Splite store named "util" for key-value storage. init
 * must run first: it passes the Context on to Toast and UITask, opens the store and records the
 * screen width, height and density that dip2px, px2dip, calculate4px and the pixel getters read
 * back. Other members check input strings with regular expressions, build thumbnail URLs, look up
 * the IMEI and a local IP address, handle the double back-press exit and show or hide the soft
 * keyboard.
 */
package abs.util;

import abs.data.Splite;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

public class Util {

  private static String NAME = "util";

  /**
   * The "util:" prefix keeps the values this class writes apart from keys that callers pass to the
   * generic put and get methods, which share the same store unprefixed.
   */
  private static String KEY = NAME + ":";

  /**
   * Time of the last back press that showed the exit prompt; it starts at 0, so the first press is
   * always more than 2000 ms after it.
   */
  private static long exitTime;
  private static Context sContext;
  private static Splite.Editor sEditor;

  public static void init(Context c) {
    Toast.init(c);
    UITask.init(c);
    sContext = c;
    // The store is opened only on the first call; later calls reuse it but still rewrite the
    // display metrics.
    if (sEditor == null) {
      sEditor = Splite.get(sContext, NAME);
    }
    WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    sEditor.put(KEY + "pixelsWidth", outMetrics.widthPixels);
    sEditor.put(KEY + "pixelsHeight", outMetrics.heightPixels);
    sEditor.put(KEY + "density", outMetrics.density);
  }

  public static void version(String version){
    sEditor.put("version_name",version);
  }

  public static String version(){
    return sEditor.getString("version_name");
  }
  
  /**
   * Adds 0.5 before the int cast to round to the nearest pixel: at density 1.5, 3 dip gives 4.5 +
   * 0.5 = 5.0, so 5.
   */
  public static int dip2px(float dip) {
    return (int) (dip * sEditor.getFloat(KEY + "density") + 0.5f);
  }

  public static int px2dip(float px) {
    return (int) (px / sEditor.getFloat(KEY + "density") + 0.5f);
  }

  /**
   * Scales a size given for a 1080-pixel-wide design to the stored screen width, multiplying first
   * to keep integer precision: on a 720-wide screen 30 becomes 720 * 30 / 1080 = 20.
   */
  public static int calculate4px(int px){
    return pixelsWidth() * px / 1080;
  }

  /**
   * Asks for READ_PHONE_STATE through Dexter only when no IMEI is stored or the stored value is
   * the "denied" marker, so a denial is asked again on the next call. The result is written by the
   * listener callbacks, not returned.
   */
  public static void requestImei() {
    String imei = imei();
    if (isEmpty(imei()) || "denied".equals(imei)) {
      Dexter.checkPermission(new PermissionListener() {
        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
          TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
          sEditor.put(KEY + "imei", tm.getDeviceId());
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
          sEditor.put(KEY + "imei", "denied");
        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
          token.continuePermissionRequest();
        }
      }, Manifest.permission.READ_PHONE_STATE);
    }
  }

  public static String imei() {
    return sEditor.getString(KEY + "imei");
  }

  /**
   * Returns the first non-loopback address in enumeration order, which may be IPv6; returns null
   * when there is none or a SocketException is thrown.
   */
  public static String ip() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      LG.e(ex.toString());
    }
    return null;
  }

  /**
   * A first back press, or one 2000 ms or more after the last prompt, shows a toast and records
   * the time. A second press within 2000 ms moves the task to the back, finishes all screens via
   * UITask.exit and exits the runtime. Returns true for any back-key down, so the event counts as
   * handled, and false otherwise.
   */
  public static boolean exit(Activity activity, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      long currentTime = System.currentTimeMillis();
      if ((currentTime - exitTime) >= 2000) {
        Toast.info("再按一次退出", false);
        exitTime = currentTime;
      } else {
        activity.moveTaskToBack(true);
        UITask.exit();
        Runtime.getRuntime().exit(0);
      }
      return true;
    }
    return false;
  }

  public static int pixelsWidth() {
    return sEditor.getInt(KEY + "pixelsWidth");
  }

  public static int pixelsHeight() {
    return sEditor.getInt(KEY + "pixelsHeight");
  }

  /**
   * Returns whether the input method manager hid the keyboard; a null field or any exception gives
   * false.
   */
  public static boolean hideSoftInput(EditText editText) {
    boolean flag = false;
    if (editText != null) {
      try {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        flag = imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      } catch (Exception e) {
      }
    }
    return flag;
  }

  public static boolean showSoftInput(EditText editText) {
    boolean flag = false;
    if (editText != null) {
      try {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        flag = imm.showSoftInput(editText, 0);
      } catch (Exception e) {
      }
    }
    return flag;
  }

  /**
   * The literal text "null" counts as empty too, so a value stringified from null is treated as
   * missing.
   */
  public static boolean isEmpty(String text) {
    return text == null || text.length() == 0 || text.equals("null");
  }

  private static String sThumbDomain;

  public static void thumbDomain(String thumbDomain) {
    sThumbDomain = thumbDomain;
  }

  public static String thumb(String thumb) {
    if (isEmpty(thumb)) {
      if (isEmpty(sThumbDomain)) {
        thumb = "http://";
      } else {
        thumb = sThumbDomain;
      }
    } else {
      if (!isEmpty(sThumbDomain) && !thumb.startsWith("http")) {
        thumb = sThumbDomain + thumb;
      }
    }
    return thumb;
  }

  public static boolean isPhone(String text) {
    // Accepts exactly 11 digits starting with 1.
    return !isEmpty(text) && text.matches("1[0-9]{10}");
  }

  public static boolean isEmail(String text) {
    return !isEmpty(text) && text.matches(
        "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
  }

  /**
   * Checks only the shape: 17 digits followed by a digit or an uppercase X, 18 characters in all.
   */
  public static boolean isCardId(String text) {
    return !isEmpty(text) && text.matches("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$");
  }

  public static boolean isDate(String text) {
    // yyyy-MM-dd with year 0001-9999 and days limited per month. February stops at 28, except that
    // the 29th is accepted in leap years.
    return !isEmpty(text) && text.matches(
        "([0-9]{3}[1-9]|[0-9]{2}[1-9][0-9]{1}|[0-9]{1}[1-9][0-9]{2}|[1-9][0-9]{3})-(((0[13578]|1[02])-(0[1-9]|[12][0-9]|3[01]))|((0[469]|11)-(0[1-9]|[12][0-9]|30))|(02-(0[1-9]|[1][0-9]|2[0-8])))|(([0-9]{2}(0[48]|[2468][048]|[13579][26])|(0[48]|[2468][048]|[13579][26])00)-02-29)");
  }

  public static File cacheDir() {
    return sContext.getCacheDir();
  }

  public static <T> Splite.Editor put(String key, T value) {
    return sEditor.put(key, value);
  }

  public static <T> T getTObj(String key, Class<T> clazz) {
    return sEditor.getTObj(key, clazz);
  }

  public static Splite.Editor put(String key, String value) {
    return sEditor.put(key, value);
  }

  /**
   * Passes null as the default; the int, long, float and boolean getters pass 0, 0L, 0f and false.
   */
  public static String getString(String key) {
    return getString(key, null);
  }

  public static String getString(String key, String defaultValue) {
    return sEditor.getString(key, defaultValue);
  }

  public static Splite.Editor put(String key, int value) {
    return sEditor.put(key, value);
  }

  public static int getInt(String key) {
    return getInt(key, 0);
  }

  public static int getInt(String key, int defaultValue) {
    return sEditor.getInt(key, defaultValue);
  }

  public static Splite.Editor put(String key, long value) {
    return sEditor.put(key, value);
  }

  public static long getLong(String key) {
    return getLong(key, 0L);
  }

  public static long getLong(String key, long defaultValue) {
    return sEditor.getLong(key, defaultValue);
  }

  public static Splite.Editor put(String key, float value) {
    return sEditor.put(key, value);
  }

  public static float getFloat(String key, float defaultValue) {
    return sEditor.getFloat(key, defaultValue);
  }

  public static float getFloat(String key) {
    return getFloat(key, 0f);
  }

  public static Splite.Editor put(String key, boolean value) {
    return sEditor.put(key, value);
  }

  public static boolean getBoolean(String key) {
    return getBoolean(key, false);
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    return sEditor.getBoolean(key, defaultValue);
  }

  public static Map<String, ?> getAll() {
    return sEditor.getAll();
  }

  public static boolean contains(String key) {
    return sEditor.contains(key);
  }

  public static Splite.Editor remove(String key) {
    return sEditor.remove(key);
  }

  /**
   * Unlike the other members this is an instance method; it clears the whole store, including the
   * display metrics, IMEI and version that the static methods read.
   */
  public Splite.Editor clear() {
    return sEditor.clear();
  }

}
