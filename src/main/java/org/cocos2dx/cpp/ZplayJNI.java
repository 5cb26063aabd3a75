/*
 * Connects the Android side of the game with its native code through JNI. The native code calls
 * these static methods to read cached device and version data, start ZplayPay purchases, post
 * messages and analytics events to AppActivity, and convert timestamps. Results go back through
 * the native setJniMsg as an integer code with a JSON string. init must run first, or the getters
 * return the defaults below. purchaseItemId is shared state: ccSendMessage sets it before a
 * purchase, and each purchase callback reports it and then clears it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zplay.android.sdk.pay.ZplayPay;
import com.zplay.android.sdk.pay.ZplayPayCallback;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import tools.PhoneUtils;

public class ZplayJNI {
	
	/**
	 * Only each constant's ordinal crosses to native code, so adding or moving a constant changes
	 * the number the native side sees. For example, CODE_JNI_GAMEINFO is sent as 3.
	 */
	enum JniCode {
		CODE_JNI_NONE,
		CODE_JNI_PURCHASE_SMS,
		CODE_JNI_PURCHASE_MIDAS,
		CODE_JNI_GAMEINFO,
		CODE_JNI_ConVert,
		CODE_JNI_SDK_INIT_FINISH,
		CODE_JNI_LOAD_MIDAS_INFO,
	};
	
	
	private static final String TAG = "JNI";
	private static ZplayPayCallback callback;

	
	
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	/**
	 * Cached after the first initDevice call; getDeviceUuid returns null until then.
	 */
	private static String deviceId;
	/**
	 * These init_ values are defaults sent by initGameInfo. init overwrites only the version name,
	 * version code and storage path.
	 */
	private static int init_imsi = 6;
	private static String init_versionName = "1.0.0";
	private static int init_versionCode = 1;
	private static String init_SDPath = "/mnt/sdcard/";
	/**
	 * Set by ccSendMessage when what is -5 or 0, then read and reset to "" by purchaseSmsCallback
	 * or purchaseMidasCallback.
	 */
	private static String purchaseItemId = "";
	private static boolean init_isMusic = true;
	private static boolean init_SDKInfo = false;
	
	/**
	 * Passes the enum's ordinal to the native overload, so Java callers never deal with raw codes.
	 */
	public static void setJniMsg(JniCode jni, String msg){
		setJniMsg(jni.ordinal(), msg);
	}

	/**
	 * initDevice runs first so the device id is ready before anything else needs it. The three
	 * calls after it overwrite the static defaults.
	 */
	public static void init(Activity mContext){
		initDevice(mContext);
		init_versionName = initVersionName(mContext);
		init_versionCode = initGameVersionCode(mContext);
		init_SDPath = initSDPath(mContext);
	}
	
	public native static void setJniMsg(int jni, String msg);
	public native static int getLoginState();
	public native static String getUdid();
	public native static String getUserId();
	
	public static void moreGame() {
	}
	/**
	 * Returns "0.0.0" when the package manager gives no PackageInfo and null when the lookup
	 * throws. init stores either result as it is.
	 */
	public static String initVersionName(Activity context){
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if(packInfo == null){
				return "0.0.0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
		Log.d(TAG, packInfo.versionName);
		return  packInfo.versionName;
	}
	public static String getVersionName(){
		return init_versionName;
	}
	 // 获取游戏版本
    public static int initGameVersionCode(Activity context) {
    	// Fallback used both when PackageInfo is null and when the lookup throws.
    	int code=1;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if(packInfo == null){
        		return code;
        	}
            int code2 = packInfo.versionCode;
            Log.d(TAG, "code="+code2);
            return code2;
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        return code;
    }
    public static int getGameVersionCode(){
    	return init_versionCode;
    }
    /**
     * Returns the external storage root with a trailing "/" when media is mounted. Otherwise it
     * returns null, which init stores in place of the "/mnt/sdcard/" default.
     */
    public static String initSDPath(Activity context){
    	String sdDir = null;  
	    boolean sdCardExist = Environment.getExternalStorageState()     
	                            .equals(Environment.MEDIA_MOUNTED);   
	                        //判断sd卡是否存在   
	    if   (sdCardExist)                               
	    {     
	        sdDir = Environment.getExternalStorageDirectory().toString()+"/";   
	    }   
	    return sdDir;
    }
    public static String getSDPath(){
    	return init_SDPath;
    }
    
    public static String getPayType() {
    	String type = ZplayPay.getPayType(AppActivity.context);
    	Log.d("getPayType", "type is:" + type);
		return type;
    }
    
    /**
     * Sorts the SIM into groups by the two IMSI digits at positions 3 and 4. An IMSI whose digits
     * there are "01" gives 1, "05" gives 2, and "07" gives 0. A non-empty IMSI with any other pair
     * keeps the starting value 4, and an empty IMSI gives 3.
     */
    public static int getSP(Activity context){
    	int sp = 4;
    	String str = getIMSI(context);
    	if(!str.equals("")){
    		String netCode = str.substring(3, 5);
    		if(netCode.equals("00") || netCode.equals("02") || netCode.equals("07")){
    			sp = 0;
    		}else if(netCode.equals("01") || netCode.equals("06")){
    			sp =  1;
    		}else if(netCode.equals("03") || netCode.equals("05")){
    			sp = 2;
    		}
    	}else{
    		sp = 3;
    	}
    	return sp;
    }
    public static String getIMSI(Activity context){
    	TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId can return null, for example with no SIM. It is replaced by "" so
        // getSP's equals check and initGameInfo get a value.
        String imsi = phoneMgr.getSubscriberId();
        if(null == imsi) {
        	imsi = "";
        }
        Log.d(TAG, "imsi:"+imsi);
        return imsi;
    }
    public static boolean isNetworkAvailable(){
    	return isNetworkAvailable(AppActivity.context);
    }
    /**
     * Returns true at the first network entry whose state is CONNECTED, whatever its type. It
     * returns false for a null context, a missing ConnectivityManager, an empty list or no
     * connected entry.
     */
    public static boolean isNetworkAvailable(Activity context){
    	if(context == null){
			return false;
		}
    	ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  
        if (connectivity != null) {  
            NetworkInfo[] info = connectivity.getAllNetworkInfo();  
            if (info != null && info.length > 0) {  
            	for (int i = 0; i < info.length; i++) {  
            		Log.d(TAG, i + "===status===" + info[i].getState());
            		Log.d(TAG, i + "===type===" + info[i].getTypeName());
            		if(info[i].getState() == NetworkInfo.State.CONNECTED){
            			Log.d(TAG, "find network");
            			return true;
            		}
            	}
            } 
            Log.d(TAG, "error not network~");
        } 
    	return false;
    	
    }

    public static String getDeviceUuid() {
    	Log.d(TAG, "DeviceUuid--------------------~" + deviceId);
    	return deviceId;
		
	}
    
    
    
    /**
     * Builds one JSON object from the cached init values plus live readings from Build, PhoneUtils
     * and getIMSI, then hands it to native code under CODE_JNI_GAMEINFO. AppActivity.context must
     * already be set. A JSONException is rethrown unchecked.
     */
    public static void initGameInfo(){
    	try {   
			JSONStringer jsonText = new JSONStringer();
			jsonText.object();
			jsonText.key("imsi");
			jsonText.value(ZplayJNI.init_imsi);
			jsonText.key("versionName");
			jsonText.value(ZplayJNI.init_versionName);
			jsonText.key("versionCode");
			jsonText.value(ZplayJNI.init_versionCode);
			jsonText.key("isMusic");
			jsonText.value(ZplayJNI.init_isMusic);
			jsonText.key("SDPath");
			jsonText.value(ZplayJNI.init_SDPath);
			jsonText.key("SDKInfo");
			jsonText.value(ZplayJNI.init_SDKInfo);
			jsonText.key("channelId");
			jsonText.value(AppActivity.context.channelId);
			
			jsonText.key("deviceName");
			jsonText.value(Build.BRAND + "-" + Build.MODEL);
			jsonText.key("systemVersion");
			jsonText.value(Build.VERSION.RELEASE);
			jsonText.key("deviceMac");
			jsonText.value(PhoneUtils.getMacAddress(AppActivity.context));
			jsonText.key("deviceImei");
			jsonText.value(PhoneUtils.getIMEI(AppActivity.context));
			jsonText.key("deviceSim");
			jsonText.value(ZplayJNI.getIMSI(AppActivity.context));
			jsonText.key("totalMem");
			jsonText.value(PhoneUtils.getTotalMemory(AppActivity.context));
			jsonText.key("availMem");
			jsonText.value(PhoneUtils.getAvailMemory(AppActivity.context));
			
			
			
			jsonText.endObject();
			ZplayJNI.setJniMsg(JniCode.CODE_JNI_GAMEINFO, jsonText.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
    }
    /**
     * finish closes the activity, and System.exit(0) then ends the whole process, native side
     * included.
     */
    public static void exitGame(Activity context)
    {
    	context.finish();
		System.exit(0);
    }
    public static void initSms(Activity context)
    {
    	ZplayPay.init(context);
    }


	public static void onPause() {

	}
	
	public static void onResume() {
		
	}
	public static void showToast(Activity context , String str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	public static void sendSms(final Activity context,final String str) {
		Log.d(TAG, "sendSms--------------------~" + str);
		// A result of 1 counts as success. Every other result is reported as a failure, but a
		// result of 2 fails without a toast, while other failure codes show the retry message.
		ZplayPay.pay(context, str, new ZplayPayCallback() {

			@Override
			public void callback(int result, String item, String detail) {
				Log.v("pay", "code" + result);
				if (result == 1) {
					// 购买成功
					Log.d("levelStart2","---------------------buysuccess");
					ZplayJNI.purchaseSmsCallback(true,result);
					Toast.makeText(context, "购买成功:)", Toast.LENGTH_SHORT).show();
				} else {
					ZplayJNI.purchaseSmsCallback(false,result);
					if(result != 2){
					Toast.makeText(context, "购买失败:(,请检查网络并重试!", Toast.LENGTH_LONG).show();
					}
				}
			}

		});
	}


	/**
	 * Sends a payload like {"isSuccess":true,"code":1,"itemId":"<id>"}. The item id is cleared
	 * afterwards so a later purchase cannot report a stale item.
	 */
	public static void purchaseSmsCallback(boolean isSuccess, int result) {
		try {
			JSONObject params = new JSONObject();
			params.put("isSuccess", isSuccess);
			params.put("code", result);
			params.put("itemId", ZplayJNI.purchaseItemId);
			ZplayJNI.setJniMsg(JniCode.CODE_JNI_PURCHASE_SMS,params.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ZplayJNI.purchaseItemId = "";
	}
	/**
	 * Same pattern as the SMS callback, adding itemNum. Here the item id is put before the code.
	 */
	public static void purchaseMidasCallback(int code , int itemNum){
		try {
			JSONObject params = new JSONObject();
			params.put("itemId", ZplayJNI.purchaseItemId);
			params.put("itemNum", itemNum);
			params.put("code", code);
			ZplayJNI.setJniMsg(JniCode.CODE_JNI_PURCHASE_MIDAS,params.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ZplayJNI.purchaseItemId = "";
	}


	/**
	 * Resolves a stable device id only once per process. The lookup order is the saved preference,
	 * then PhoneUtils.getDeviceKey, then ANDROID_ID, then the telephony device id, then a random
	 * UUID. Whatever wins is committed to device_id.xml, so later launches return the same id from
	 * the first branch.
	 */
	public static void initDevice(Activity context) {
		if (ZplayJNI.deviceId != null && ZplayJNI.deviceId.length() > 0) {
			return;
		}
		// Locks on the activity so two callers passing the same context cannot both generate and
		// write different ids.
		synchronized (context) {
			final SharedPreferences prefs = context
					.getSharedPreferences(PREFS_FILE, 0);
			final String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id != null && id.length() > 0) {
				ZplayJNI.deviceId = id;
			} else {
				try {
					UUID uuid = null;
					ZplayJNI.deviceId = PhoneUtils.getDeviceKey(context);
					if (ZplayJNI.deviceId == null || ZplayJNI.deviceId.length() <= 0) {
						final String androidId = Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						// Any other ANDROID_ID value is used; no value or this value falls back
						// to the telephony device id.
						if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
							// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always
							// yields the same UUID.
							uuid = UUID
									.nameUUIDFromBytes(androidId.getBytes("utf8"));
						} else {
							final String deviceId = ((TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId();
							// A random UUID is used only when the telephony id is also null. It
							// becomes stable because it is saved below.
							uuid = deviceId != null ? UUID
									.nameUUIDFromBytes(deviceId
											.getBytes("utf8")) : UUID
									.randomUUID();
						}
						ZplayJNI.deviceId = uuid.toString();
					}
					// Write the value out to the prefs file
					prefs.edit()
							.putString(PREFS_DEVICE_ID, ZplayJNI.deviceId)
							.commit();
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
	
	
	public static void ccSendMessage(int what, int one , int two , String msg1 , String msg2){
		ccSendMessage(AppActivity.context ,  what,  one ,  two ,  msg1 , msg2);
	}
	/**
	 * Only arg1, arg2 and msg1 travel in the handler Message; msg2 is used only locally. For what
	 * -5 or 0, msg2 becomes the pending purchase item id. For what -7, msg1 and msg2 go to
	 * midas.setPrepareMidas and nothing is posted to the handler.
	 */
	public static void ccSendMessage(AppActivity context ,int what, int one , int two , String msg1 , String msg2)
	{
		Log.d(TAG, "ccSendMessage:type:"+what+"arg1:"+one+"arg2:"+two+"obj:"+msg1+"/"+msg2);
		Message msg = context.ccHandle.obtainMessage();
		msg.what = what;
		msg.arg1 = one;
		msg.arg2 = two;
		msg.obj = msg1;
		if(what == -5 || what == 0){
			purchaseItemId = msg2;
		}
		if(what == -7){
			context.midas.setPrepareMidas(msg1 , msg2);
		}else{
			context.ccHandle.sendMessage(msg);
		}
	}
	
	public static void ccSendEvent(String eventStr, String eventID, Object obj){
		ccSendEvent(AppActivity.context,eventStr,eventID,obj);
	}
	public static void ccSendEvent(AppActivity context ,String eventStr, String eventID, Object obj){
		// Unchecked cast: obj must be a Map of strings. The size() call in the log line means a
		// null obj throws before inputEvent is reached.
		Map<String, String> eventParams = (Map<String, String>)obj;
		Log.d(TAG, "zplayTD:eventStr:"+eventStr+"eventID:"+eventID+"eventParams:"+eventParams.size());
		context.inputEvent(eventStr, eventID,eventParams);
	}
	/**
	 * Parses a 14-digit yyyyMMddHHmmss string in the device's default time zone and returns epoch
	 * milliseconds as a double. On a parse failure it logs the error and returns 0.
	 */
	public static double getMkTime(String str) {
        double time = 0;
        Log.d(TAG, "dateTime:"+str);
        Calendar c = Calendar.getInstance();
        try {
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = formatter.parse(str);
            c.setTime(date);
            time = c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        Log.d(TAG, "getMkTime:"+time);
        return time;
    }
	public static String getDateTime(long date) {
        Log.d("getDateTime", "getDateTime:" + date);
        /**年-月-日 时：分：秒 显示格式*/
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = new Date(date);
        Calendar c= Calendar.getInstance();
        c.setTime(date1);
        int day=c.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The suffix is therefore 0
        // for Sunday through 6 for Saturday, so the result looks like "yyyy-MM-dd HH:mm:ss-3" for
        // a Wednesday.
        String str = sDateFormat.format(date1) +"-" + (day-1);
        Log.d("getDateTime", "getDateTime:" + str);
        return str;
  }

}
