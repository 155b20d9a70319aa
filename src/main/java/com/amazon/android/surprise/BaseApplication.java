/*
 * Holds the process-wide Application object and sets up shared services at startup: metrics,
 * fonts, the image loader, the account library outside the developer environment, and the cache.
 * Other classes reach it through getInstance, which returns null until onCreate runs, so every
 * static helper here depends on that order.
 */
package com.amazon.android.surprise;

import android.app.Application;
import android.util.Log;

import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPInit;
import com.dallaza.FontManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	
    private MAPAccountManager accountManager;
    
    public static BaseApplication getInstance() {
    	return instance;
    }

    /**
     * accountManager is only created outside the developer environment, so in that environment, or
     * before onCreate, this and getAccount throw NullPointerException; an empty account string
     * counts as no account.
     */
    public static boolean hasAccount() {
    	String account = instance.accountManager.getAccount();
        return account != null && account.length() > 0;
    }

    public final String getAccount() {
    	return this.accountManager.getAccount();
    }
    
    public final MAPAccountManager getAccountManager() {
        return this.accountManager;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
    	Log.i("AmazonSurprise::BaseApplication", "Application Starting");
    	// Assigned first so that getInstance already returns this object to any code run from the
    	// setup steps below.
    	BaseApplication.instance = this;
    	super.onCreate();
        MetricsHelper.initMetrics();
        FontManager.getInstance(this);
        
        // Images are held in memory through weak references, one size per image. Disk files are
        // named by an MD5 hash of the image URI. The newest requests are processed first, on
        // threads two levels below normal priority.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    	// In the developer environment the account library is neither initialized nor given a
    	// manager.
    	if (!ServiceClient.isDeveloperEnvironment()) {
	    	MAPInit.getInstance(this).initialize();
	    	this.accountManager = new MAPAccountManager(this);
    	}
    	
    	// Starts each process with a fresh cache.
    	SurpriseCache.reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLowMemory() {
    	Log.w("AmazonSurprise::BaseApplication", "::onLowMemory()");
    	super.onLowMemory();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTerminate() {
    	AndroidMetricsFactoryImpl.shutdown(BaseApplication.instance);
    	super.onTerminate();
    }
}
