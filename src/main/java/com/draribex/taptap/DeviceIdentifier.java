/*
 * Collects device and platform identifiers for the game layer and derives UUIDs from them. Methods
 * that need a Context read HelloLua.mainActivityContext, and most of them return null, an empty
 * string or -1 while it is unset. genUUID, getDeviceIdnetifier, getDeviceIdnetifier2 and
 * getDeviceInfo store their first result in static fields and return that cached value afterwards.
 * getDeviceIdnetifier2 joins the telephony ID, settings ID, CPU serial, model, analytics ID and an
 * asset-provided channel into one name-based UUID. The remaining methods read system files, query
 * telephony and settings values, or launch system and external activities.
 */
package com.draribex.taptap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.draribex.taptap.util.Mylog;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdentifier {
    /**
     * Delegates entirely to the native implementation; the Java side adds no fallback or caching.
     */
    public static String getLinuxMac() {
        return nativeGetMacAddress();
    }
	/**
	 * Returns null while no activity Context is stored; getDeviceIdnetifier2 logs that null as
	 * invalid but still includes it.
	 */
	public static String getAndroidId() {
        Context context = HelloLua.mainActivityContext;
        if (context == null)
        {
            return null;
        }
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
	
	private static native String nativeGetMacAddress();

    /**
     * Name of the file in the app's private files directory that holds the per-installation UUID.
     */
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Cache for genUUID; it stays null until the installation file has been read once.
     */
    private static String sID = null;
	/**
	 * Shared by getDeviceIdnetifier and getUUIDFromString, so whichever writes last decides what
	 * getDeviceIdnetifier returns afterwards.
	 */
	private static String uuid = null;
	/**
	 * Cache for getDeviceIdnetifier2; only that method assigns it, and it is never recomputed once
	 * set.
	 */
	private static String uuid2 = null;
	private static String info = null;

    /**
     * Sizes the buffer from the file length and decodes it with the platform default charset; the
     * int cast is enough for the short UUID text written below.
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * Creates or overwrites the file with a new random UUID in its 36-character hyphenated text
     * form.
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
    /**
     * Synchronized, so two threads cannot both find the file missing and write different IDs. The
     * ID survives restarts for as long as the app's files directory is kept. Any I/O failure is
     * rethrown as a RuntimeException rather than returned as null.
     */
    public synchronized static String genUUID() {

        Context context = HelloLua.mainActivityContext;
        if (context == null)
        {
            return null;
        }
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file is written only when absent, so an existing installation ID is never
                // replaced.
                if (!installation.exists())
                    writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    /**
     * Runs cat on the wlan0 address file in a child process and keeps only the first line,
     * trimmed. Returns null when the output is empty or the command fails.
     */
    public static String getMACSerial(){
        String str = "", macSerial = null;
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // The loop ends on the first non-null line or at end of stream, so at most one line is
            // read.
            for (;null != str;) {
                str = input.readLine();
                if(str!=null){
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            // 赋予默认值
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Scans at most 99 lines of /proc/cpuinfo for one containing Serial and returns the text after
     * its first colon, trimmed. For example, "Serial : 00ab" gives "00ab". If no such line is
     * found, the output ends first, or the command fails, the initial default string is returned.
     */
    public static String getCPUSerial(){

        String cpuAddress = "0000000000000000";
        try {
            //读取CPU信息
            Process pp = Runtime.getRuntime().exec(
                    "cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            //查找CPU序列号
            for (int i = 1; i < 100; i++) {
                String str = input.readLine();
                if (str != null) {
                    //查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        //提取序列号
                        cpuAddress = str.substring(str.indexOf(":") + 1,str.length());
                        //去空格
                        cpuAddress = cpuAddress.trim();
                        break;
                    }
                } else {
                    //文件结尾
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            // 赋予默认值
            ex.printStackTrace();
        }
        return cpuAddress;
    }

	/**
	 * Reads the ID from the telephony service through the stored Context; both getDeviceIdnetifier
	 * methods call it only after their own Context checks.
	 */
	public static String getDeviceId(){
		TelephonyManager tm = (TelephonyManager) HelloLua.mainActivityContext.getSystemService( Context.TELEPHONY_SERVICE );
        return tm.getDeviceId();
	}

    /**
     * Returns the token after the first "version " up to the next space. For example, "Linux
     * version 4.9.1 (builder)..." gives "4.9.1". Returns an empty string if the file cannot be
     * opened or if the substring calls throw, for example when no space follows the token.
     */
    public static String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return kernelVersion;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream), 8 * 1024);
        String info = "";
        String line = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined with no separator, so the keyword search below runs over the
                // whole file as one string.
                info += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (info != "") {
                final String keyWord = "version ";
                int index = info.indexOf(keyWord);
                line = info.substring(index + keyWord.length());
                index = line.indexOf(" ");
                kernelVersion = line.substring(0, index);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

	/**
	 * Returns the first line of the bundled asset ext_id. Any exception, including a missing
	 * Context, leaves the empty default. An empty asset yields null, because readLine returns null
	 * at end of stream.
	 */
	public static String getChannel(){
		String channel = "";
        Context context = HelloLua.mainActivityContext;
        try {
            InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open("ext_id") );
            BufferedReader bufReader = new BufferedReader(inputReader);
            channel = bufReader.readLine();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
	}
		
	/**
	 * Derives a name-based (MD5, version 3) UUID from the device ID bytes, so the same ID always
	 * maps to the same UUID. When the device ID is null nothing is cached, and the lookup repeats
	 * on the next call.
	 */
	public static String getDeviceIdnetifier(){
        Context context = HelloLua.mainActivityContext;
        if (context == null)
        {
            return null;
        }
		if(uuid == null){
			String id = getDeviceId();
			if(id != null){
				uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
			}			
		}
		return uuid;
	}

    /**
     * Applies the same derivation to any string, so equal inputs give equal UUIDs. The result
     * replaces the cached uuid, so later getDeviceIdnetifier calls return it.
     */
    public static String getUUIDFromString(String str) {
        uuid = UUID.nameUUIDFromBytes(str.getBytes()).toString();
        return uuid;
    }

	/**
	 * Unlike getDeviceIdnetifier, this returns an empty string, not null, while no Context is set.
	 */
	public static String getDeviceIdnetifier2(){
        Context context = HelloLua.mainActivityContext;
        if (context == null)
        {
            return "";
        }
		if(uuid2 == null){
			String deviceId = getDeviceId();
			// These validity checks only choose a log line; every value, valid or not, still goes
			// into the concatenated string below.
			if(deviceId == null || deviceId.equals("0") || deviceId.equals("") || deviceId.equals("*") || deviceId.equals("null") ){
                Mylog.d("DeviceIdentifier", "invalid deviceId : " + deviceId);
			}else{
                Mylog.d("DeviceIdentifier", "valid deviceId : " + deviceId);
            }
			String androidId = getAndroidId();
			// The settings ID is also logged as invalid when it equals the device ID, but it is
			// still used unchanged.
			if(androidId == null || androidId.equals("9774d56d682e549c") || androidId.equals("0") || androidId.equals("") || androidId.equals("*") || androidId.equals("null") ){
            	Mylog.d("DeviceIdentifier", "invalid androidId : " + androidId);
			}else if(androidId.equals(deviceId)){
            	Mylog.d("DeviceIdentifier", "invalid, androidId and deviceId are the same: " + androidId);
			}else{
				Mylog.d("DeviceIdentifier", "valid androidId : " + androidId);
			}
			String cpuId = getCPUSerial();
			if(cpuId == null || cpuId.equals("0000000000000000") || cpuId.equals("0") || cpuId.equals("") || cpuId.equals("*") || cpuId.equals("null")){
                Mylog.d("DeviceIdentifier", "invalid cpuId : " + cpuId);
			}else{
                Mylog.d("DeviceIdentifier", "valid cpuId : " + cpuId);
            }
            String model = Build.MODEL;
            Mylog.d("DeviceIdentifier", "model : " + model);
            // The analytics library's own device ID is one input to the combined string.
            String tdid = TalkingDataGA.getDeviceId(context);
            Mylog.d("DeviceIdentifier", "tdid : " + tdid);
            String channel = getChannel();
            Mylog.d("DeviceIdentifier", "channel : " + channel + ", len : " + channel.length());
			// Parts are joined with underscores, except that tdid and channel are appended
			// directly; a null part becomes the text "null". For example, D, A, C, M, T and X give
			// "D_A_C_M_TX", whose name-based UUID is cached in uuid2.
			String id = deviceId + "_" + androidId + "_" + cpuId + "_" + model + "_" + tdid + channel;
			uuid2 = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            Mylog.d("DeviceIdentifier", "concating string : " + id);
            Mylog.d("DeviceIdentifier", "uuid2 : " + uuid2); 
		}
		return uuid2;		
	}
    /**
     * Built once and cached; for example, model "M" and release "11" give "M, Android, 11".
     */
    public static String getDeviceInfo()
    {
        if (info == null)
        {
            String model = Build.MODEL;
            String systemName = "Android";
            String systemVersion = Build.VERSION.RELEASE;
            info = model + ", " + systemName + ", " + systemVersion;
        }
        return info;
    }

    /**
     * 机型 飞行模式设置
      */
    public static int getDeviceAirPlaneSetting(){
        // Returns -1 without a Context, 0 when the airplane-mode setting string is "0", and 1 for
        // any other value.
        Context context = HelloLua.mainActivityContext;
        if (context == null)
        {
            return -1;
        }

        if (Settings.System.getString(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON).equals("0")){
            return 0; //关闭飞行模式
        }

        return 1; //打开飞行模式
    }

    /**
     * Does not change the setting itself; when airplane mode reads "1", it opens the system
     * wireless settings screen, and otherwise does nothing.
     */
    public static void setDeviceAirPlaneSetting(){
        Context context = HelloLua.mainActivityContext;
        if (context == null)
        {
            return;
        }

        String airPlaneSettingStr = Settings.System.getString(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);

        if (airPlaneSettingStr.equals("1")){
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

            // The new-task flag lets the screen start even when the Context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

	/****************************************
	 * 发起添加群流
	 * @param key 由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回fals表示呼起失败
	 ******************************************/
	public static boolean joinQQGroup(String key) {
        // Appends the key to a fixed custom-scheme URI and starts whichever activity handles it.
        // Returns true only if startActivity did not throw; returns false with no Context or when
        // no handler is found.
        boolean flag = false;
        Uri uri;
        String urlsite = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
        Context context = HelloLua.mainActivityContext;
        if (context != null) {
            Intent intent = new Intent();
            uri = Uri.parse(urlsite+key);
            intent.setData(uri);
            try{
                context.startActivity(intent);
                flag = true;
            }catch(Exception e){
                flag = false;
            }
        }
		return flag;			
	}

    /**
     * Returns -1 for no Context, a SIM that is not ready, or a null operator code. Otherwise it
     * returns 1 for the three codes in the first branch, 2 and 3 for one code each, and 0 for any
     * other code.
     */
    public static int getSimState() {
        int operatorType = -1;
        //-1 no usable sim 0 other 1 mobile 2 union 3 telecom
        Context context = HelloLua.mainActivityContext;
        if (context == null)
        {
            return operatorType;
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simStateNum = telManager.getSimState();
        Mylog.d("DeviceIdentifier", "getSimState simStateNum: " + simStateNum);
        // Any state other than READY, such as absent or locked, returns before the operator is
        // read.
        if (simStateNum != TelephonyManager.SIM_STATE_READY) {
            Mylog.d("DeviceIdentifier", "sim don't exists or sim is not avaliable！");
            return operatorType;
        }

        String operator = telManager.getSimOperator();
        Mylog.d("DeviceIdentifier", "getSimState operator: " + operator);

        if (operator!=null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                operatorType = 1;
                Mylog.d("DeviceIdentifier", "China Mobile");
            }
            else if (operator.equals("46001")) {
                operatorType =2;
                Mylog.d("DeviceIdentifier", "China Unicom");
            }
            else if (operator.equals("46003")) {
                operatorType =3;
                Mylog.d("DeviceIdentifier", "China Telecom");
            }
            else {
                operatorType =0;
                Mylog.d("DeviceIdentifier", "Other");
            }
        }

        return operatorType;
    }
}
