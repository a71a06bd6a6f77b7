/*
 * Static helpers used around the app: ending the process, toasts, a folder on external storage,
 * device identifiers, formatting file sizes, hashing the installed APK, opening a permission
 * settings screen, and looking up R fields by reflection. The only shared state is COMPANY_NAME,
 * which names the storage folder.
 */
package com.telveno.wineleven;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.cundong.utils.SignUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.UUID;

public class Util{
	private static final String COMPANY_NAME = "telveno";
	
	public static void quitGame(){
		// Kills the current process outright, so no activity lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void toast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public static boolean hasSDCard(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Does nothing when external storage is not mounted; mkdirs also creates any missing parent
	 * folders.
	 */
	public static void createCompanyDir(){
		if(hasSDCard()){
			String path = Environment.getExternalStorageDirectory().getPath()+"/"+COMPANY_NAME;
			File dirFile = new File(path);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
		}
	}
	
	public static String getCompanyDir(){
		if(hasSDCard()){
			// Builds the same folder path as createCompanyDir, with a trailing slash, but does not
			// check that the folder exists.
			return Environment.getExternalStorageDirectory()+"/"+COMPANY_NAME+"/";
		}
		else{
			return "";
		}
	}
	/**
	 * 唯一标识UUID
	 * @param context
	 * @return
	 */
	public static String getUUID(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefixing with "" turns a null value into the text "null", so the hashCode calls below
		// never see a null reference.
		String DEVICE_ID = "" + getDeviceInfo(context);
		String SIM_SERIAL = "" + tm.getSimSerialNumber(); 
		String ANDROID_ID = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// The ANDROID_ID hash becomes the high 64 bits. The low 64 bits are the device hash
		// shifted into the top 32 bits, OR-ed with the SIM serial hash taken as unsigned, so that a
		// negative hash does not fill the top 32 bits with ones.
		UUID deviceUuid = new UUID(ANDROID_ID.hashCode(), ((long)DEVICE_ID.hashCode() << 32) | (SIM_SERIAL.hashCode() & 0xffffffffL));
		return deviceUuid.toString();
	}
	
	/**
	 * Input that does not parse as a long is returned unchanged. Otherwise the size gets the
	 * largest fitting unit with two decimals: "500" gives 500B, and "1536" gives 1.50K.
	 */
	public static String getFileSizeDescription(String sizeBytes){
		long size = 0;
		try{
			size = Long.valueOf(sizeBytes);
		}catch(NumberFormatException ex){
			return sizeBytes;
		}
		
		String des = "";
		if(size < 1024){
			des = size + "B";
		}
		else if(size < 1024*1024){
			DecimalFormat df = new DecimalFormat("#0.00");
			des = df.format((float)size/1024.0) + "K";
		}
		else if(size < 1024*1024*1024){
			DecimalFormat df = new DecimalFormat("#0.00");
			des = df.format((float)size/(1024.0*1024.0)) + "M";
		}
		else{
			DecimalFormat df = new DecimalFormat("#0.00");
			des = df.format((float)size/(1024.0*1024.0*1024.0)) + "G";
		}
		return des;
	}
	
	/**
	 * 获得手机型号
	 * @return
	 */
	public static String getPhoneModel(){
		return android.os.Build.MODEL;
	}
	
	public static String getFileMd5(Context context){
		String path = context.getApplicationContext().getPackageResourcePath();
		// Hashes the installed APK file at the package resource path using SignUtils.
		return SignUtils.getMd5ByFile(new File(path));
	}
	
	
	/**
	 * <p>
	 * 获取设备信息
	 * <p/>
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		/*
		 * 获取手机的唯一标识 :TAC+SNR+CD  拼装的是15位如(357166 05 181581 1)
		 * TAC:型号认证码(6位)  INR:最后装配序号(6位)  CD:校验位(1位)
		 */
		String serial = null;
		// Each property length mod 10 adds one digit after "35"; for example, a brand of length 6
		// adds a 6.
		String m_szDevIDShort = "35" + //we make this look like a valid IMEI
				Build.BOARD.length() % 10 + 
				Build.BRAND.length() % 10 + 
				Build.DEVICE.length() % 10 + 
				Build.DEVICE.length() % 10 + 
				Build.DISPLAY.length() % 10 + 
				Build.HOST.length() % 10 + 
				Build.ID.length() % 10 + 
				Build.MANUFACTURER.length() % 10 + 
				Build.MODEL.length() % 10 + 
				Build.PRODUCT.length() % 10 + 
				Build.TAGS.length() % 10 + 
				Build.TYPE.length() % 10 + 
				Build.USER.length() % 10; //13 digits
		// If getSerial throws, for example a SecurityException without permission, or the serial
		// is null so hashCode fails, the catch uses a fixed serial value instead.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				serial = Build.getSerial();
			}else{
				serial = Build.SERIAL;
			 }
			//使用serial号
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception exception) {
			serial = "serial"; // 随便一个初始化
		}
		//使用硬件信息拼凑出来的15位号码
		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}
	
	public static void jumpToPemissionPage(Context context)
	{
		String manufacturer = Build.MANUFACTURER;
		Intent intent = new Intent();
		try {
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		  // For two particular manufacturer strings, the intent targets that vendor's own
		  // permission screen. Any other device gets the general system settings, and if an
		  // activity cannot be started, the catch opens the system settings.
		  if (manufacturer.equals("Xiaomi")) { // 红米机型
		    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
		    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
		    intent.putExtra("extra_pkgname", context.getPackageName());
		  } else if (manufacturer.equals("HUAWEI")) { // 华为机型
		    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
		  } else {
			  intent = new Intent(Settings.ACTION_SETTINGS);
		  }
		  context.startActivity(intent);
		} catch (Exception e) {
			// 冷门机型，跳入系统设置页面
			context.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	/**
	 * Loads packageName.R by reflection and takes the first static nested class whose full name
	 * contains typeName, then reads resourceName from it. If that class lacks the field, the
	 * search stops without trying other classes, and every failure returns 0.
	 */
	public static int getRContent(String packageName, String typeName, String resourceName)
	{
		try {
			Class localClass = Class.forName(packageName + ".R");
			Log.d("telveno", "getRContent: "+packageName);
			Class[] arrayOfClass = localClass.getClasses();
			for (Class item : arrayOfClass) {
				int i = item.getModifiers();
				String itemName = item.getName();
				Log.d("telveno", "getRContent: "+itemName);
				if ((Modifier.toString(i).contains("static")) && (itemName.contains(typeName))) {
					Field resField = item.getField(resourceName);
					return resField.getInt(item);
				}
			}
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			Log.d("telveno", "getRContent: 没找到"+resourceName);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return 0;
	}
}
