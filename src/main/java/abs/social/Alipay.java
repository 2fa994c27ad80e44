/*
 * Builds, signs and submits Alipay mobile payment orders using merchant settings read from the
 * application's manifest meta-data. The constructor loads the partner, seller, key, URL and
 * sign-type values once. pay then checks that they are present and assembles the quoted key=value
 * order string in genOrderInfo. It signs that exact string with the private key through genSign,
 * URL-encodes the signature and appends it with the sign type. The finished string goes to the SDK
 * PayTask on a new thread, and the raw result, wrapped in an AlipayResult, reaches the caller's
 * callback on that same thread.
 */
package abs.social;

import abs.alipay.BuildConfig;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class Alipay {

    private static final String TAG = "Alipay";

    /**
     * Prefix the manifest PartnerId must carry so meta-data keeps it as text. genOrderInfo strips
     * it, so "ap1234567" is sent as partner "1234567".
     */
    private static final String ALIPAY_PARTNER_ID_START = "ap";

    /**
     * SDK pay task bound to the Activity given at construction. It serves both pay and checkExist.
     */
    private PayTask alApi;
   
    /**
     * Default used when the manifest has no usable Alipay.SignType. The same value is the
     * KeyFactory algorithm name in genSign and is sent as sign_type.
     */
    private String alSignType = "RSA";

    private String alPartnerId;
    private String alSellerId;
    private String alRsaPrivate;
    private String alRsaPublic;
    private String alNotifyUrl;
    private String alShowUrl;
    
    /**
     * Shared instance created lazily by get. It is volatile so the double-checked lock publishes a
     * fully constructed object.
     */
    private static volatile Alipay sAlipay;
    
    private Context activity;
    /**
     * Reads every setting from application meta-data, and a missing package is rethrown as
     * RuntimeException. Values are not validated here, because checkPay does that at payment time,
     * so construction succeeds with an incomplete manifest.
     */
    public Alipay(Activity activity)
    {
        this.activity = activity;
        
        alApi = new PayTask(activity);
        
        Bundle meta = null;
        try
        {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException(e.getMessage());
        }
        alPartnerId = meta.getString("Alipay.PartnerId");
        alSellerId = meta.getString("Alipay.SellerId");
        alRsaPrivate = meta.getString("Alipay.RsaPrivate");
        alRsaPublic = meta.getString("Alipay.RsaPublic");
        alNotifyUrl = meta.getString("Alipay.NotifyUrl");
        alShowUrl = meta.getString("Alipay.ShowUrl");
        String tmp = meta.getString("Alipay.SignType");
        // Only a non-empty SignType replaces the RSA default, and the literal text "null" counts
        // as empty.
        if(!isEmpty(tmp))
            alSignType = tmp;
        
        
        // Debug builds log the settings, and the private key is left out of the line.
        if(BuildConfig.DEBUG)
            Log.e(TAG, "Alipay>>PartnerId:"+alPartnerId
                    +";SellerId:"+alSellerId
                    +";RsaPublic:"+alRsaPublic+";NotifyUrl:"+alNotifyUrl
                    +";ShowUrl:"+alShowUrl+";SignType:"+alSignType);
    }
    
    /**
     * Double-checked locking. The first Activity passed in builds the instance, and later calls
     * return it unchanged without storing their own Activity.
     */
    public static Alipay get(Activity activity)
    {
        if(sAlipay == null)
            synchronized (Alipay.class)
            {
                if(sAlipay == null)
                    sAlipay = new Alipay(activity);
            }
        
        return sAlipay;
    }
    
    /**
     * Throws on the first bad setting, checked in order: PartnerId, its "ap" prefix, SellerId,
     * private key, public key, notify URL, show URL.
     */
    private void checkPay()
    {
        if(isEmpty(alPartnerId))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 支付宝 商户Id "
                    + "（ap开头，ap 为固定值,meta-data只支持int大小的数据，为了变成String）,"
                    + "例：<meta-data android:name=\"Alipay.PartnerId\" android:value=\"ap1234567\" />");
        
        if(!alPartnerId.startsWith(ALIPAY_PARTNER_ID_START))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 支付宝 商户Id "
                    + "（ap开头，ap 为固定值,meta-data只支持int大小的数据，为了变成String）,"
                    + "例：<meta-data android:name=\"Alipay.PartnerId\" android:value=\"ap1234567\" />");
        
        if(isEmpty(alSellerId))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 支付宝 商户收款账号 ,例：<meta-data android:name=\"Alipay.SellerId\" android:value=\"a1b2c3d4e5\" />");
        if(isEmpty(alRsaPrivate))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 支付宝 商户私钥 ,例：<meta-data android:name=\"Alipay.RsaPrivate\" android:value=\"a1b2c3d4e5\" />");
        if(isEmpty(alRsaPublic))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 支付宝 商户公钥 ,例：<meta-data android:name=\"Alipay.RsaPublic\" android:value=\"a1b2c3d4e5\" />");
        if(isEmpty(alNotifyUrl))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 支付宝 异步通知地址 ,例：<meta-data android:name=\"Alipay.NotifyUrl\" android:value=\"www.alipay.com\" />");
        if(isEmpty(alShowUrl))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 支付宝 支付完成显示网页 ,例：<meta-data android:name=\"Alipay.ShowUrl\" android:value=\"www.alipay.com\" />");
    }
    
    public interface AlipayPayCallback {
        void completed(AlipayResult result);
    }
    
    /**
     * Uses "1d" as the it_b_pay timeout.
     */
    public void pay(String orderId, String price, String title, String des,
                    final AlipayPayCallback cb)
    {
        pay(orderId, price, title, des, "1d", cb);
    }
    
    /**
     * Validates, builds the order string, signs exactly that string, URL-encodes the signature as
     * UTF-8, then appends sign and sign_type in the same quoted form. For example, the order
     * string ending in &it_b_pay="1d" becomes ...&it_b_pay="1d"&sign="<encoded>"&sign_type="RSA".
     */
    public void pay(String orderId, String price, String title, String des, String outTime,
                    final AlipayPayCallback cb)
    {
        checkPay();
        
        String orderInfo = genOrderInfo(orderId, price, title, des, outTime);
        String sign = genSignPrivate(orderInfo);
        try
        {
            sign = URLEncoder.encode(sign, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\""
                + alSignType + "\"";

        pay(payInfo, cb);
    }
    
    /**
     * Sends payInfo to the SDK exactly as given, so it must already carry sign and sign_type. The
     * call runs on a new thread, and cb is invoked on that thread, not the caller's.
     */
    public void pay(final String payInfo, final AlipayPayCallback cb)
    {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                String result = alApi.pay(payInfo);
                // AlipayResult receives the static shared instance, not necessarily this object.
                cb.completed(new AlipayResult(result, Alipay.sAlipay));
            }
        };
        
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
    /**
     * Each value is inserted verbatim inside double quotes and joined with &. The signature in pay
     * covers this exact text, so field order and quoting must stay as they are.
     */
    public String genOrderInfo(String orderId, String price, String title, String des, String outTime)
    {
        StringBuffer orderInfo = new StringBuffer("partner=\"");
        // replace removes every occurrence of "ap", not only the leading one.
        orderInfo.append(alPartnerId.replace(ALIPAY_PARTNER_ID_START, "")).append("\"");
        orderInfo.append("&seller_id=\"").append(alSellerId).append("\"");
        orderInfo.append("&out_trade_no=\"").append(orderId).append("\"");
        orderInfo.append("&subject=\"").append(title).append("\"");
        orderInfo.append("&body=\"").append(des).append("\"");
        orderInfo.append("&total_fee=\"").append(price).append("\"");
        orderInfo.append("&notify_url=\"").append(alNotifyUrl).append("\"");
        orderInfo.append("&service=\"mobile.securitypay.pay\"");
        orderInfo.append("&payment_type=\"1\"");
        orderInfo.append("&_input_charset=\"utf-8\"");
        orderInfo.append("&it_b_pay=\"").append(outTime).append("\"");
        // checkPay already requires ShowUrl, so on the pay path return_url is always added. The
        // check only matters when genOrderInfo is called directly.
        if(!isEmpty(alShowUrl))
            orderInfo.append("&return_url=\"").append(alShowUrl).append("\"");
        
        return orderInfo.toString();
    }
    
    private String genSignPrivate(String orderInfo)
    {
        return genSign(orderInfo, alRsaPrivate);
    }
    
    protected String genSignPublic(String orderInfo)
    {
        return genSign(orderInfo, alRsaPublic);
    }
    
    /**
     * Passes the key text through Base64.decode into a PKCS#8 spec and builds a private key with
     * KeyFactory for alSignType. It then signs the UTF-8 bytes of orderInfo with SHA1WithRSA and
     * returns the Base64 form of the signature. Any exception is logged, and null is returned.
     */
    private String genSign(String orderInfo, String key)
    {
        String sign = null;
        try
        {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(key));
            KeyFactory keyf = KeyFactory.getInstance(alSignType);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(orderInfo.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            sign = Base64.encode(signed);
        }
        catch (Exception e)
        {
            Log.e(TAG, "genSign>>"+e.getMessage());
            e.printStackTrace();
        }
        
        return sign;
    }
    
    /**
     * Treats null, "" and the literal text "null" as empty, so a meta-data value of "null" is
     * handled as unset.
     */
    private boolean isEmpty(String text)
    {
        return text == null || text.length() == 0 || text.equals("null");
    }
    
    /**
     * 检查支付宝账户是否存在
     */
    public boolean checkExist()
    {
        // Delegates to the SDK PayTask account check.
        return alApi.checkAccountIfExist();
    }
}
