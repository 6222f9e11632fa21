/*
 * Caches dynamic host and report-service settings per network name as JSON files in app-private
 * storage, with one network's data held in mCacheInMemory. Each read method and
 * checkVersionAndSave first calls isCurrentNetwork and, on a mismatch, reloads mCacheInMemory from
 * that network's file, so calls for different networks replace each other's in-memory data.
 * prepareCacheFile seeds the default file from a raw resource; checkVersionAndSave merges incoming
 * entries whose version is newer and writes the whole object to both the network file and the
 * default file. fetchHostAndServiceVersion copies cached versions into an AckRequestConfig, and
 * the two read methods turn cached JSON back into service strings and host entities.
 */
package com.zaltatro.svapm.core.ack;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.zaltatro.svapm.R;
import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.core.ack.entity.AckHostConfigEntity;
import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;
import com.zaltatro.svapm.core.ack.entity.AckServiceConfigEntity;
import com.zaltatro.svapm.core.ack.utils.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ackManager缓存管理
 */
public class AckCacheManager {
    private static final String TAG = "AckCacheManager";
    /* 数据缓存文件名前缀，每个分辨率网络对应一个缓存文件，以该分辨率网络名称命名 */
    private static final String CACHE_FILE_NAME_PREFIX = "ack-";
    /* 默认的数据缓存文件名，当指定分辨率网络汇报的文件不存在时，使用该默认缓存文件，
        当收到服务器下发的网络分辨率数据后，会按对应网络命名规则生成对应的文件 */
    private static final String CACHE_FILE_DEFAULT = CACHE_FILE_NAME_PREFIX + "default";
    /*　数据及版本号保存的json中，对应域名的集合 */
    private static final String KEY_URL_HOST_MAP = "url_host_map";
    /*　数据及版本号保存的json中，上报模块配置信息对应的集合 */
    private static final String KEY_DATA = "data";
    /*　数据及版本号保存的json中版本号 */
    private static final String KEY_VERSION = "version";
    /* 当前内存中使用的数据 */
    private JSONObject mCacheInMemory;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static final AckCacheManager sInstance = new AckCacheManager();
    }

    public static AckCacheManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * APP安装后，内置文件拷贝至文件系统中
     */
    public void prepareCacheFile() {
        Context context = SVApmAppController.getApplication();
        // getFileStreamPath points into the same app-private directory that openFileOutput writes
        // to, so the existence check matches the copy target.
        File defaultFile = context.getFileStreamPath(CACHE_FILE_DEFAULT);
        // Copies only when the default file is missing, so data written later by
        // checkVersionAndSave is not replaced on later calls.
        if (defaultFile == null || !defaultFile.exists()) {
            Resources res = context.getResources();
            InputStream is = null;
            FileOutputStream outputStream = null;
            // Any exception while opening or copying is printed and swallowed; the finally block
            // closes whichever streams were opened.
            try {
                is = res.openRawResource(R.raw.ack_default);
                outputStream = context.openFileOutput(CACHE_FILE_DEFAULT, Context.MODE_PRIVATE);
                if (is != null && outputStream != null) {
                    IOUtils.copyLarge(is, outputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FxLog.d(TAG, "ackManager-default copied");
        }
    }

    /**
     * 将拉取到的数据写入文件，并更新内存中存在的数据
     *
     * @param networkName 分辨率网络名称
     * @param newUrlHosts 下发的更新后域名数据列表
     * @param newHosts 下发的更新后上报模块配置列表
     * @param fromClientConfig 为true时不比较版本号，全部更新
     * @param updatedUrlHosts 需要更新的域名
     * @param updatedHosts 需要更新的上报模块配置
     */
    public void checkVersionAndSave(String networkName,
                                    List<AckHostConfigEntity> newUrlHosts,
                                    List<AckServiceConfigEntity> newHosts,
                                    boolean fromClientConfig,
                                    List<AckHostConfigEntity> updatedUrlHosts,
                                    List<AckServiceConfigEntity> updatedHosts) {
        // Loads the target network's cache unless it is already in memory; readCacheFromFile never
        // returns null, so mCacheInMemory is non-null below even when the file is missing.
        if (!isCurrentNetwork(networkName)) {
            mCacheInMemory = readCacheFromFile(networkName, false);
        }

        // The two updated lists are outputs: a caller can pass its own list to learn which entries
        // were written, and null gets a local list.
        if (updatedUrlHosts == null) {
            updatedUrlHosts = new ArrayList<>();
        }
        // Keys of this map are hostKey values; each value is one host's JSON, including its
        // "version".
        JSONObject urlHosts = mCacheInMemory.optJSONObject(KEY_URL_HOST_MAP);
        if (newUrlHosts != null && !newUrlHosts.isEmpty()) {
            // With no stored host map, a new map is attached to mCacheInMemory and every incoming
            // host counts as updated, whatever its version.
            if (urlHosts == null) {
                urlHosts = new JSONObject();
                try {
                    mCacheInMemory.put(KEY_URL_HOST_MAP, urlHosts);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                updatedUrlHosts.addAll(newUrlHosts);
            } else {
                if (fromClientConfig) {
                    updatedUrlHosts.addAll(newUrlHosts);
                } else {
                    for (AckHostConfigEntity urlHost : newUrlHosts) {
                        // A host with no stored entry starts at -1, so any incoming version of 0
                        // or more wins; stored 3 against incoming 4 is added, incoming 3 is
                        // skipped. A stored entry lacking "version" reads as 0.
                        int oldVersion = -1;
                        JSONObject oldJs = urlHosts.optJSONObject(urlHost.hostKey);
                        if (oldJs != null) {
                            oldVersion = oldJs.optInt(KEY_VERSION);
                        }
                        if (oldVersion < urlHost.version) {
                            updatedUrlHosts.add(urlHost);
                        }
                    }
                }
            }
        }

        // Service configs follow the same rules, keyed by serviceId written as a string.
        if (updatedHosts == null) {
            updatedHosts = new ArrayList<>();
        }
        JSONObject hosts = mCacheInMemory.optJSONObject(KEY_DATA);
        if (newHosts != null && !newHosts.isEmpty()) {
            if (hosts == null) {
                hosts = new JSONObject();
                try {
                    mCacheInMemory.put(KEY_DATA, hosts);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                updatedHosts.addAll(newHosts);
            } else {
                if (fromClientConfig) {
                    updatedHosts.addAll(newHosts);
                } else {
                    for (AckServiceConfigEntity host : newHosts) {
                        int oldVersion = -1;
                        JSONObject oldJs = hosts.optJSONObject(String.valueOf(host.serviceId));
                        if (oldJs != null) {
                            oldVersion = oldJs.optInt(KEY_VERSION);
                        }
                        if (oldVersion < host.version) {
                            updatedHosts.add(host);
                        }
                    }
                }
            }
        }

        // When nothing is newer, no file is rewritten.
        if (updatedUrlHosts.isEmpty() && updatedHosts.isEmpty())
            return;

        FileOutputStream defaultCacheFos = null;
        FileOutputStream networkCacheFos = null;
        BufferedWriter defaultCacheBw = null;
        BufferedWriter networkCacheBw = null;
        try {
            // Each entry replaces any stored one under the same key and is stored as the JSON from
            // its toJson.
            for (AckHostConfigEntity urlHost : updatedUrlHosts) {
                urlHosts.put(urlHost.hostKey, new JSONObject(urlHost.toJson()));
            }

            for (AckServiceConfigEntity host : updatedHosts) {
                hosts.put(String.valueOf(host.serviceId), new JSONObject(host.toJson()));
            }

            Context context = SVApmAppController.getApplication();
            // Path separators in the name become '-', so network "wifi/5g" goes to "ack-wifi-5g";
            // MODE_PRIVATE replaces the file's content, and the whole in-memory object is written,
            // not only the changes.
            networkCacheFos = context.openFileOutput(CACHE_FILE_NAME_PREFIX + networkName.replaceAll(File.separator, "-"), Context.MODE_PRIVATE);
            networkCacheBw = new BufferedWriter(new OutputStreamWriter(networkCacheFos, "utf-8") );
            networkCacheBw.write(mCacheInMemory.toString());
            networkCacheBw.flush();

            // The same content also replaces the default file, so it ends up holding the most
            // recently saved network's data.
            defaultCacheFos = context.openFileOutput(CACHE_FILE_DEFAULT, Context.MODE_PRIVATE);
            defaultCacheBw = new BufferedWriter(new OutputStreamWriter(defaultCacheFos, "utf-8") );
            defaultCacheBw.write(mCacheInMemory.toString());
            defaultCacheBw.flush();

        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        } finally {
            // Each stream is closed in its own try so a failure closing one does not skip the
            // others.
            if (networkCacheFos != null) {
                try {
                    networkCacheFos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (defaultCacheFos != null) {
                try {
                    defaultCacheFos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (networkCacheBw != null) {
                try {
                    networkCacheBw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (defaultCacheBw != null) {
                try {
                    defaultCacheBw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares against the "network" key that readCacheFromFile puts into each loaded object; with
     * nothing loaded the answer is false.
     */
    private boolean isCurrentNetwork(String nwName) {
        if (mCacheInMemory == null) {
            return false;
        }
        String cachedNwName = mCacheInMemory.optString("network");
        return cachedNwName != null && cachedNwName.equals(nwName);
    }

    /**
     * Reads "ack-" plus the network name, with separators replaced by '-', and parses it as one
     * JSON object. A missing file, read error or bad JSON is printed and leaves the result an
     * empty object, so the caller never gets null.
     */
    private JSONObject readCacheFromFile(String networkName, boolean sureNotNull) {
        JSONObject objResult = new JSONObject();
        Context context = SVApmAppController.getApplication();
        FileInputStream networkFis = null;
        FileInputStream defaultFis = null;
        BufferedReader networkBr = null;

        try {
            networkName = networkName.replaceAll(File.separator, "-");
            networkFis = context.openFileInput(CACHE_FILE_NAME_PREFIX + networkName);
            networkBr = new BufferedReader(new InputStreamReader(networkFis, "utf-8"));
            StringBuilder networkStrBuilder = new StringBuilder();
            String line = null;
            // readLine drops line ends, so each line is rejoined with "\n" before parsing.
            while ((line = networkBr.readLine()) != null) {
                networkStrBuilder.append(line).append("\n");
            }
            objResult = new JSONObject(networkStrBuilder.toString());
            // Tags the object with its network so later calls for the same name can skip
            // reloading.
            objResult.put("network", networkName);
        } catch (FileNotFoundException e) {
            if (sureNotNull) {
                FxLog.d(TAG, "no specific cache file for this network name, using default cache file.");
                try {
                    defaultFis = context.openFileInput(CACHE_FILE_DEFAULT);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    FxLog.d(TAG, "no default cache file.");
                }
            }
            e.printStackTrace();
        } catch (JSONException | IOException ex) {
            ex.printStackTrace();
        } finally {
            if (networkFis != null) {
                try {
                    networkFis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (defaultFis != null) {
                try {
                    defaultFis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (networkBr != null) {
                try {
                    networkBr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return objResult;
    }

    /**
     * 将缓存中域名及上报模块配置的版本号写入config，
     * 必要时先从文件中读取数据以更新内存中的数据
     */
    public void fetchHostAndServiceVersion(AckRequestConfig config) {
        String networkName = config.getNetworkName();
        if (!isCurrentNetwork(networkName)) {
            mCacheInMemory = readCacheFromFile(networkName, false);
        }
        // Every cached host key with a non-empty name is handed to addDynamicHost, with -1 when
        // its entry is not an object or has no version.
        JSONObject urlHosts = mCacheInMemory.optJSONObject(KEY_URL_HOST_MAP);
        if (urlHosts != null) {
            Iterator<String> keys = urlHosts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject obj = urlHosts.optJSONObject(key);
                if (!TextUtils.isEmpty(key)) {
                    config.addDynamicHost(key, obj != null ? obj.optInt(KEY_VERSION, -1) : -1);
                }
            }
        }

        JSONObject hosts = mCacheInMemory.optJSONObject(KEY_DATA);
        if (hosts != null) {
            // Only service ids already in the config are touched, and only when the cache has a
            // "data" object: an id with no cached entry gets version 1, and a cached entry without
            // "version" gets 0.
            SparseIntArray sparseArray = config.getServiceIds();
            for (int i = 0; i < sparseArray.size(); i++) {
                int key = sparseArray.keyAt(i);
                JSONObject obj = hosts.optJSONObject(String.valueOf(key));
                config.updateServiceId(key, obj != null ? obj.optInt(KEY_VERSION) : 1);
            }
        }
    }

    /**
     * 读取指定分辨率数据
     *
     * @param config 拉取模块配置信息时的参数
     * @param fromInner 对应网络的缓存文件不存在时，是否尝试打开默认的数据文件
     * @return 对应分辨率数据
     */
    public Map<Integer, String> readServiceCache(AckRequestConfig config, boolean fromInner) {
        String networkName = config.getNetworkName();
        // fromInner is passed on as readCacheFromFile's sureNotNull flag, so it only matters when
        // the network must be reloaded.
        if (!isCurrentNetwork(networkName)) {
            mCacheInMemory = readCacheFromFile(networkName, fromInner);
        }
        JSONObject data = mCacheInMemory.optJSONObject(KEY_DATA);
        Map<Integer, String> result = null;
        // null means the cache has no "data" object, as after a missing file; otherwise the map
        // holds only ids found both in the config and in the cache, each as its raw JSON text.
        if (data != null) {
            result = new HashMap<>();
            SparseIntArray sparseArray = config.getServiceIds();
            for (int i = 0; i < sparseArray.size(); i++) {
                int key = sparseArray.keyAt(i);
                JSONObject object = data.optJSONObject(String.valueOf(key));
                if (object != null) {
                    result.put(key, object.toString());
                }
            }
        }
        return result;
    }

    /**
     * 读取指定分辨率域名数据
     *
     * @param config 拉取模块配置信息时的参数
     * @param fromInner 对应网络的缓存文件不存在时，是否尝试打开默认的数据文件
     * @return 对应分辨率域名 {@link AckHostConfigEntity}
     */
    public List<AckHostConfigEntity> readDynamicHostCache(AckRequestConfig config, boolean fromInner) {
        String networkName = config.getNetworkName();
        if (!isCurrentNetwork(networkName)) {
            mCacheInMemory = readCacheFromFile(networkName, fromInner);
        }
        JSONObject urlHosts = mCacheInMemory.optJSONObject(KEY_URL_HOST_MAP);
        List<AckHostConfigEntity> result = null;
        // null when the cache has no host map; otherwise one entity per non-empty key whose value
        // is an object, with version -1 when absent.
        if (urlHosts != null) {
            result = new ArrayList<>();
            Iterator<String> keys = urlHosts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject entity = urlHosts.optJSONObject(key);
                if (!TextUtils.isEmpty(key) && entity != null) {
                    int version = entity.optInt(KEY_VERSION, -1);
                    // "url_hosts" holds this key's host URLs; empty strings are dropped, and a
                    // missing array gives an entity with an empty list.
                    JSONArray hostsArr = entity.optJSONArray("url_hosts");
                    List<String> urlHosts2 = new ArrayList<>();
                    if (hostsArr != null) {
                        for (int i = 0; i < hostsArr.length(); i++) {
                            String url = hostsArr.optString(i);
                            if (!TextUtils.isEmpty(url)) {
                                urlHosts2.add(url);
                            }
                        }

                    }
                    // Each entity is rebuilt from key, version and the filtered URLs only; other
                    // fields of the stored JSON are not read here.
                    result.add(new AckHostConfigEntity(key, version, urlHosts2));
                }
            }
        }
        return result;
    }

}
