/*
 * Persists a map of integer keys to serializable values in systemInfo.cfg under SDK_MSG_DIR,
 * through one lazily created instance. The map is read once at construction and kept in memory,
 * and each put rewrites the whole file with Java serialization.
 */
package com.yuntongxun.ecsdk.core.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class SystemInfoStore {
	
	/** 配置文件 */
	private String filePath;
	/** 内存 */
	private Map<Integer, Object> values = null;
	/** 单例  */
	private static SystemInfoStore instance = null;
	
	public static SystemInfoStore getInstance() {
		if (instance == null) {
			instance = new SystemInfoStore(StoragePaths.SDK_MSG_DIR + "systemInfo.cfg");
		}
		return instance;
	}
	private SystemInfoStore(String filePath) {
		this.filePath = filePath;
		try {
			File file = new File(this.filePath);
			if (!file.exists()) {
				file.createNewFile();
			}  
			// A new or empty file starts an empty map. Any exception while creating or reading the
			// file, including a missing directory, also falls back to an empty map.
			if (file.length() == 0L) {
				this.values = new HashMap<Integer, Object>();
			} else {
				FileInputStream fis = new FileInputStream(file);
                ObjectInputStream ois = new ObjectInputStream(fis);  
                this.values = (Map<Integer, Object>)ois.readObject();  
                ois.close();  
                fis.close(); 
			}
		} catch (Exception e) {
			this.values = new HashMap<Integer, Object>();
		}
	}

	public final Object  get(int key) {
		return this.values.get(key);
	}
	
	/**
	 * new_value is returned both when the key is absent and when it maps to null.
	 */
	public final Object getOrDefault(int key, String new_value) {
		Object object = get(key);
		return object != null ? object : new_value;
	}

	public final void put(int key, Object new_value) {
		// The map changes before the write, so an ignored IOException leaves memory ahead of the
		// file.
		values.put(key, new_value);
		FileOutputStream fot;
		try {
			fot = new FileOutputStream(filePath);
			ObjectOutputStream ooSteam = new ObjectOutputStream(fot);   
            ooSteam.writeObject(values);   
            ooSteam.close();   
            fot.flush();
            fot.close();
			
		} catch (IOException e) {
			
		}
	}

}
