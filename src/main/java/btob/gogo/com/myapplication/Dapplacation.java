/*
 * Application class that holds process-wide static state: the signed-in user's name, id, password
 * and info, a list of open activities, and a MessageService object. Other screens read it
 * directly, as the payment screen does with Dapplacation.User_id. On start, onCreate can override
 * ConstantUtill.use_ip from a system property, then calls ConstantUtill.chage(), sets up Universal
 * Image Loader, and starts MessageService. The user fields begin as empty strings, so a request
 * built before they are filled sends an empty user_id.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.valneria.jsonObject.DataUserinfo;
import com.valneria.jsonObject.data;
import com.valneria.service.MessageService;
import com.valneria.utills.ConstantUtill;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Dapplacation extends Application {
    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    private static Dapplacation instance;

    /**
     * An int, unlike the String payPassword that the payment screen sends.
     */
    public static int payPassword;

    /**
     * 图片缓存的文件夹
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    /**
     * Filled through addActivity; exit walks it to finish each entry.
     */
    public static List<Activity> activities = new LinkedList<Activity>();

    /**
     * 用户名
     */
    public static String User_name = "";

    /**
     * 用户id
     */
    public static  String User_id ="";

    /**
     * 用户密码
     */
    public static  String User_password ="";

    public static DataUserinfo dataUserinfo = new DataUserinfo();

    /**
     * Starts false; nothing here sets it.
     */
    public static boolean isload = false;

    /**
     * Null until some other code assigns it.
     */
    public static Map<String,Long> map;

    /**
     * Built directly with new as a plain object, apart from the service that startService in
     * onCreate has the system create.
     */
    public static MessageService service = new MessageService();

    @Override
    public void onCreate() {
        super.onCreate();
        // The server setting: -Duse_ip=http://host:port/qjh1.0/index.php?m= points every endpoint at it.
        if (System.getProperty("use_ip") != null) {
            ConstantUtill.use_ip = System.getProperty("use_ip");
        }
        // The optional override is applied before ConstantUtill.chage() runs.
        ConstantUtill.chage();

        initImageLoader();
        startService(new Intent(this, MessageService.class));

    }

    /**
     * Memory cache is an LRU of 12 * 1024 * 1024 = 12 MiB; the disc cache sits in cacheDir with a
     * 32 MiB size and a 100-file count set. LIFO ordering loads the most recently requested images
     * first.
     */
    public void initImageLoader() {
        Log.e("ImageLoader","++++++++++++++++++++++++++++true");
        // 图片的磁盘缓存目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), IMAGE_CACHE_PATH);

        // ImageLoader 默认的图片显示配置
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Must run once before ImageLoader.getInstance() displays any image, which is why it runs
        // from onCreate.
        ImageLoader.getInstance().init(config);
    }

    public static Dapplacation getInstance() {
        // When the field is still null, an object is made with new and kept for later calls;
        // nothing shown here assigns the object the system creates.
        if (instance == null) {
            instance = new Dapplacation();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    // 遍历所有Activity并finish
    public static void exit() {
        // Finishes in the order the activities were added, then System.exit(0) ends the whole
        // process.
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            activity.finish();
        }
        System.exit(0);
    }

    public static data datas;



}
