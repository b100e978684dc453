/*
 * A lazily created singleton that owns the current MeshowConfig. init builds it from the cached
 * file or from defaults, and as a ConfigDownloader listener it replaces it with each downloaded
 * config. Before init is called, getConfig returns null.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;

public class ConfigManager implements ConfigDownloader.ConfigListener {
    
	static ConfigManager instance;
	public MeshowConfig config;
    public static ConfigManager getInstance(){
    	if(instance==null){
    		synchronized (ConfigManager.class) {
				if(instance==null){
					instance=new ConfigManager();
				}				
			}
    	}
    	return instance;
    }
    public static void init(Context applicationContext){
    	getInstance().config=new MeshowConfig(applicationContext);
    }
 
    @Override
	public void onConfigLoaded(MeshowConfig meshowConfig) {
		this.config=meshowConfig;
	}
    
    public MeshowConfig getConfig(){
    	return config;
    }
}
