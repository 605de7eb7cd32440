/*
 * Sets up process-wide services when the application starts and hands them out to the rest of the
 * app. onCreate stores the instance in a static field for getInstance, builds the LiteHttp client,
 * and installs the global ImageLoader configuration, which uses defaultOptions as its default
 * display options. The two database helpers are created only on first request and closed in
 * onTerminate if they were created. getInstance returns null until onCreate has run, and the lazy
 * getters pass that static instance to their constructors, so onCreate must have run before they
 * are called.
 */
package com.weldazo.app;

import android.app.Application;
import android.graphics.Bitmap;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.GsonImpl;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.weldazo.module.db.DBManager;
import com.weldazo.module.db.IDBManager;
import com.weldazo.util.FileUtils;
import com.weldazo.widget.subscribe.UtilsHelperSQL;

import java.io.File;

/**
 * 功能：全局变量
 */
public class AppContext extends Application {
    /**
     * Set as the LiteHttp client's base URL in initLiteHttp.
     */
    public static final String baseUrl = "http://litesuits.com";


    // 设置一个专门存放应用中全局变量的Module
    // 内存中的变量，避免重复的查询数据库等初始化操作

    // /////////////////////////////////////////////////////
    // 存储在内存中的全局变量 存放AppContext实例
    // /////////////////////////////////////////////////////
    private static AppContext instance = null;
    /**
     * Null until getDBManager is first called; onTerminate closes it only if it was created.
     */
    private IDBManager dbmanager = null;
    /**
     * Null until getSubscribeSQLHelper is first called; onTerminate closes it only if it was
     * created.
     */
    private UtilsHelperSQL subscribeSqlHelper = null;

    /**
     * Built once in initLiteHttp during onCreate; getLiteHttpInstance returns null before that.
     */
    private LiteHttp liteHttp;
    /**
     * Built in the field initializer, before onCreate, so it is ready when instanceImageLoader
     * installs it as the default. A resource id of 0 for the loading, empty-URI and failure images
     * means no placeholder is shown. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888,
     * so a 480x800 bitmap takes about 750 KB instead of about 1.5 MB.
     */
    public DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(0)// 设置图片下载期间显示的图片
            .showImageForEmptyUri(0)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(0) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以何种编码方式显示
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的缩放方式
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();

    /**
     * Returns null if called before onCreate has assigned the field.
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initLiteHttp runs, because that method passes instance to
        // HttpConfig.setContext.
        instance = this;
        initLiteHttp();
        instanceImageLoader();

    }

    /**
     * 全局开放操作数据库
     */
    public IDBManager getDBManager() {
        // Creates the manager on the first call and returns the same object on later calls.
        if (dbmanager == null) {
            dbmanager = new DBManager(instance);
        }
        return dbmanager;
    }

    /**
     * 全局开放操作数据库
     */
    public UtilsHelperSQL getSubscribeSQLHelper() {
        // Created on the first call and reused afterwards, like getDBManager.
        if (subscribeSqlHelper == null) {
            subscribeSqlHelper = new UtilsHelperSQL(instance);
        }
        return subscribeSqlHelper;

    }

    @Override
    public void onTerminate() {
        // Each helper is closed only if its getter was ever called; the null checks skip the rest.
        if (dbmanager != null) {
            dbmanager.closeDb();
        }

        if (subscribeSqlHelper != null) {
            subscribeSqlHelper.close();
        }
        super.onTerminate();
    }

    public LiteHttp getLiteHttpInstance() {
        return liteHttp;
    }

    /**
     * In the shown code this runs only from onCreate, where liteHttp is still null, so the first
     * branch runs. The else branch would only lower both timeouts from 10000 ms to 5000 ms on a
     * client that already exists.
     */
    private void initLiteHttp() {
        if (liteHttp == null) {
            // Both timeouts are 10000 ms, which is 10 seconds. Network detection makes the client
            // check connectivity before it opens a connection.
            liteHttp = LiteHttp.build(this)
                    .setHttpClient(new HttpUrlClient()) // httpclient implement
                    // 设置json转换器
                    .setJsonConvertor(new GsonImpl()) // default:Gson
                    // 设置 baseurl
                    .setBaseUrl(baseUrl).setDebugged(false) // debug mode.(release need
                    // set false)
                    .setDoStatistics(true) // debug for statistics
                    .setDetectNetwork(true) // detect Network before connect
                    .setUserAgent("Mozilla/5.0 (...)")
                    .setSocketTimeout(10000).setConnectTimeout(10000).create();

            // HttpConfig
            HttpConfig httpConfig = liteHttp.getConfig();
            // Gives the HTTP config the application instance as its context.
            httpConfig.setContext(instance);
            httpConfig.setDisableNetworkFlags(0);
        } else {
            liteHttp.getConfig().setSocketTimeout(5000).setConnectTimeout(5000);
        }
    }

    /**
     * Must run before anything displays images through ImageLoader, because the loader is a single
     * global instance. The memory cache holds 2*1024*1024 = 2,097,152 bytes and the disk cache
     * size is 50*1024*1024 = 52,428,800 bytes. Thread priority is NORM_PRIORITY - 2 = 5 - 2 = 3.
     * LIFO loads the most recently requested image first. The downloader waits 5*1000 = 5 s to
     * connect and 30*1000 = 30 s to read.
     */
    private void instanceImageLoader() {
        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                // maxwidth, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                        // 缓存的文件数量
                .diskCache(new UnlimitedDiskCache(new File(FileUtils.getExternalResDirect())))
                .defaultDisplayImageOptions(defaultOptions)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)).build();
        // 初始化ImageLoader
        ImageLoader.getInstance().init(config);


    }
}
