/*
 * Persists the static debug switches of DebugSwitchList in a properties file on external storage
 * and loads them back into those fields. Constructing the manager first writes the file from the
 * fields' current values if it is missing. It then reads the file and assigns each field annotated
 * with DebugInfo the value stored under that annotation's key, so editing the file changes the
 * switches the next time the manager is built.
 */
package com.calnozo.fit.engine.abtest;

import android.os.Environment;

import com.cs.bd.commerce.util.io.FileUtil;
import com.calnozo.fit.SportApp;
import com.calnozo.fit.engine.abtest.DebugSwitchList.DebugInfo;
import com.calnozo.fit.entity.constants.AppConstants;
import com.calnozo.fit.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class DebugSwitchManager {

	private static DebugSwitchManager sIntance;

	public static DebugSwitchManager getIntance() {
		if (sIntance == null) {
			sIntance = new DebugSwitchManager();
		}
		return sIntance;
	}
	
	public DebugSwitchManager() {
		initRead();
	}
	
	/**
	 * The name ends with the results of AppUtils.getVersionName and getVersionCode, so different
	 * values give a different file.
	 */
	private String getFileName() {
		return Environment.getExternalStorageDirectory() + File.separator + AppConstants.APP_DIR
				+ "/debug_info_" + AppUtils.getVersionName(SportApp.getAppContext(), "fitness.abs.butt.gymworkout.loseweight.exercises") + "_" + AppUtils.getVersionCode(SportApp.getAppContext(), "fitness.abs.butt.gymworkout.loseweight.exercises");
	}

	private void initWrite() {
		Properties debugInfo = new Properties();
		try {
			String fileName = getFileName();
			File f = new File(fileName);
			if (!f.exists()) {
				f.createNewFile();
			}
			OutputStream fos = new FileOutputStream(fileName);
			Field[] fields = DebugSwitchList.class.getDeclaredFields();
			for(Field field:fields) {
				if(field.isAnnotationPresent(DebugInfo.class)) {
					try {
						DebugInfo info = field.getAnnotation(DebugInfo.class);
						// A failure on one field is caught, so the remaining fields are still
						// written.
						debugInfo.put(info.key(), field.get(null).toString());
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			debugInfo.store(fos, null);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initRead() {
		if(!FileUtil.isFileExist(getFileName())) {
			initWrite();
		}
		Properties debugInfo = new Properties();
		try {
			FileInputStream fis = new FileInputStream(getFileName());
			debugInfo.load(fis);
			fis.close();
			Field[] fields = DebugSwitchList.class.getDeclaredFields();
			for(Field field:fields) {
				if(!field.isAnnotationPresent(DebugInfo.class)) {
					continue;
				}
				DebugInfo info = field.getAnnotation(DebugInfo.class);
				Class<?> type = field.getType();
				try {
					field.setAccessible(true);
					// A key missing from the file makes toString throw; this is caught and that
					// field keeps its current value.
					Object obj = debugInfo.get(info.key());
					if(type == boolean.class) {
						field.setBoolean(null, Boolean.parseBoolean(obj.toString()));
					} else {
						// Fields that are not boolean receive the raw string, so only String
						// fields can take it; others throw and are left unchanged.
						field.set(null, obj.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					field.setAccessible(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
