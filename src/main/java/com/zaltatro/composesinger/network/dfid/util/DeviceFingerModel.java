/*
 * Collects a one-time snapshot of device properties into a DeviceFingerBean held by a lazily
 * created singleton. The snapshot covers build constants, stored or system identifiers, telephony,
 * display, memory, storage, battery, Wi-Fi, input methods and sensor readings. getDeviceFingerBean
 * fills most fields synchronously through private helpers, then registers sensor listeners and a
 * battery receiver. It then blocks on waitObject for at most 3500 ms. An RxJava timer fires after
 * 3000 ms, unregisters the sensors on the main thread and notifies waitObject, after which
 * collectSensorValue copies the listener's readings into the bean. The bean is cached, so only the
 * first call collects anything.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.zaltatro.common.network.util.NetworkChecker;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.ImsiUtil;
import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.vo.BaseEntity;
import com.zaltatro.datacollect.log.DataCollectLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class DeviceFingerModel {

    /**
     * Volatile so that the double-checked locking in init never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile DeviceFingerModel instance = null;

    private final String SIM_SERIAL_NUMBER = "SIM_SERIAL_NUMBER";
    /**
     * Null until the first getDeviceFingerBean call and never reset afterwards. It is assigned
     * before its fields are filled, so a caller arriving during collection gets the same bean
     * while it is still being populated.
     */
    private DeviceFingerBean mDeviceFingerBean;
    /**
     * Created by getSensorInfo and read by collectSensorValue. It stays null if the sensor service
     * was unavailable, and collectSensorValue then skips the copy.
     */
    private SensorEventListenerImpl sensorEventListener;

    //这里设置一个等待的object
    private final Object waitObject = new Object();

    public static final String TAG = "DeviceFingerModel";

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each constructing an instance.
     */
    public static DeviceFingerModel init() {
        if (instance == null) {
            synchronized (DeviceFingerModel.class) {
                if (instance == null) {
                    instance = new DeviceFingerModel();
                }
            }
        }
        return instance;
    }

    private DeviceFingerModel() {
    }

    /**
     * Returns the cached bean if present. Otherwise it builds the bean in place, which can block
     * the caller for up to 3500 ms. When called on the main thread, the notify posted to the main
     * thread cannot run while the wait is in progress, so the full 3500 ms always elapses there.
     */
    public DeviceFingerBean getDeviceFingerBean() {
        if (mDeviceFingerBean != null) {
            return mDeviceFingerBean;
        }
        mDeviceFingerBean = new DeviceFingerBean();

        // Reads the "shanbao_android_id" preference, defaulting to "". getDeviceId and isEmulator
        // prefer the same preference when it is non-empty.
        mDeviceFingerBean.uuid = AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", "");
        // Always empty here; no channel value is collected.
        mDeviceFingerBean.channelID = "";
        mDeviceFingerBean.release = Build.VERSION.RELEASE;
        mDeviceFingerBean.sdkInt = Build.VERSION.SDK_INT;
        mDeviceFingerBean.brand = Build.BRAND;
        mDeviceFingerBean.product = Build.PRODUCT;
        mDeviceFingerBean.buildId = Build.ID;
        mDeviceFingerBean.display = Build.DISPLAY;
        mDeviceFingerBean.fingerPrint = Build.FINGERPRINT;

        mDeviceFingerBean.buildModel = Build.MODEL;
        mDeviceFingerBean.manufacturer = Build.MANUFACTURER;
        mDeviceFingerBean.device = Build.DEVICE;
        mDeviceFingerBean.hardware = Build.HARDWARE;
        mDeviceFingerBean.buildType = Build.TYPE;
        mDeviceFingerBean.buildTags = Build.TAGS;
        mDeviceFingerBean.buildHost = Build.HOST;
        mDeviceFingerBean.buildUser = Build.USER;
        mDeviceFingerBean.buildSerial = Build.SERIAL;
        mDeviceFingerBean.incremental = Build.VERSION.INCREMENTAL;
        mDeviceFingerBean.board = Build.BOARD;
        mDeviceFingerBean.bootloader = Build.BOOTLOADER;
        mDeviceFingerBean.buildTime = Build.TIME;
        //获取设备的CPU信息
        mDeviceFingerBean.cpu_abi = Build.CPU_ABI;
        mDeviceFingerBean.cpu_abi2 = Build.CPU_ABI2;
        // supportedAbis never returns an empty array: it returns either a non-empty SUPPORTED_ABIS
        // or an array holding at least CPU_ABI. Index 0 is therefore always valid and holds the
        // first listed ABI.
        mDeviceFingerBean.cpuInfo = supportedAbis()[0];

        //获取基带版本信息
        mDeviceFingerBean.radioVersion = Build.getRadioVersion();

        //获取 ANDROID_ID
        mDeviceFingerBean.settingsSerial = getDeviceId(ComposeSingerApp.Companion.getContext());
        // Each identifier below comes from a helper that takes the application context; their null
        // and permission behaviour lives in those helpers.
        mDeviceFingerBean.imei = SystemUtil.getIMEI(ComposeSingerApp.Companion.getContext());
        mDeviceFingerBean.imsi = ImsiUtil.getStandardImsi(ComposeSingerApp.Companion.getContext(), true);
        mDeviceFingerBean.netWorkType = NetworkChecker.getNetworkType(ComposeSingerApp.Companion.getContext());
        mDeviceFingerBean.mac = getWifiMacAddr(ComposeSingerApp.Companion.getContext());

        TelephonyManager telephonyManager = (TelephonyManager) ComposeSingerApp.Companion.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, every operator and SIM field keeps its default of null or 0.
        if (telephonyManager != null) {
            //获取运营商数据
            mDeviceFingerBean.networkOperator = telephonyManager.getNetworkOperator();
            mDeviceFingerBean.networkOperatorName = telephonyManager.getNetworkOperatorName();
            mDeviceFingerBean.simOperator = telephonyManager.getSimOperator();
            mDeviceFingerBean.simOperatorName = telephonyManager.getSimOperatorName();
            mDeviceFingerBean.phoneType = telephonyManager.getPhoneType();
            mDeviceFingerBean.simCountryIso = telephonyManager.getSimCountryIso();
            mDeviceFingerBean.simState = telephonyManager.getSimState();
            // 获取设备硬件信息
            if (PermissionsUtils.hasReadPhoneStatePermission()) {
                try {
                    mDeviceFingerBean.simSerialNumber = AppPrefsBase.INSTANCE.getSharedString("compose_singer_imei");
                    mDeviceFingerBean.deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
                } catch (Exception ignored) {
                }
            }
        }


        mDeviceFingerBean.emulator = isEmulator(ComposeSingerApp.Companion.getContext());

        // Seconds since boot, computed by getElapsedRealTime.
        mDeviceFingerBean.elapsedRealTime = getElapsedRealTime();

        mDeviceFingerBean.basebandVer = getBasebandVer();
        mDeviceFingerBean.linuxCoreVer = getLinuxCoreVer();
        mDeviceFingerBean.innerVer = getInnerVer();
        mDeviceFingerBean.inputMethodList = getInputMethodList();

        mDeviceFingerBean.language = Locale.getDefault().getLanguage();

        // Runs the remaining collectors in order. getSensorInfo must run before the wait below,
        // because it starts the timer that ends that wait. getBatteryInfo only registers a
        // receiver, so the battery fields are written whenever the broadcast arrives, which can be
        // after this method returns.
        getBluetoothInfo();
        getDisplayMetricsInfo();
        getRAMInfo();
        getROMInfo();
        getSDInfo();
        getBatteryInfo();
        getSensorInfo();
        getWifiInfo();

        //停住当前流程，等待传感器采集，最多 3500ms
        synchronized (waitObject) {
            try {
                // Returns on the first notify or after 3500 ms, whichever comes first. The timeout
                // is 500 ms longer than the 3000 ms sensor timer, so normally the timer's notify
                // ends the wait. No flag is checked, so any wake-up ends it.
                waitObject.wait(3500L);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and is only logged. Collection continues with
                // whatever readings the listener has gathered so far.
                DataCollectLogger.error(TAG, e.getLocalizedMessage());
            }
        }

        collectSensorValue();

        return mDeviceFingerBean;
    }

    /**
     * Converts each reading held by the listener into the bean's value fields through the bean's
     * own convertString. It must run after the wait, or the listener may not have received any
     * events yet.
     */
    private void collectSensorValue() {
        if (mDeviceFingerBean != null && sensorEventListener != null) {
            //在此设置 sensor的值
            mDeviceFingerBean.accelerometerValue = mDeviceFingerBean.convertString(sensorEventListener.accelerometerValue);
            mDeviceFingerBean.temperatureValue = mDeviceFingerBean.convertString(sensorEventListener.temperatureValue);
            mDeviceFingerBean.gravityValue = mDeviceFingerBean.convertString(sensorEventListener.gravityValue);
            mDeviceFingerBean.gyroscopeValue = mDeviceFingerBean.convertString(sensorEventListener.gyroscopeValue);
            mDeviceFingerBean.lightValue = mDeviceFingerBean.convertString(sensorEventListener.lightValue);
            mDeviceFingerBean.magneticValue = mDeviceFingerBean.convertString(sensorEventListener.magneticValue);
            mDeviceFingerBean.pressureValue = mDeviceFingerBean.convertString(sensorEventListener.pressureValue);
            mDeviceFingerBean.orientationValue = mDeviceFingerBean.convertString(sensorEventListener.orientationValue);
            mDeviceFingerBean.step_counterValue = mDeviceFingerBean.convertString(sensorEventListener.step_counterValue);
        }
        // Logs the whole bean, identifiers included, only when the collect logger is enabled. The
        // bean is never null here, since this method is only called after it is built.
        if (DataCollectLogger.isEnabled()) {
            DataCollectLogger.debug(TAG, "DeviceFingerBean: " + mDeviceFingerBean.toString());
        }
    }

    private void getBluetoothInfo() {
    }

    /**
     * Values come from the application's resources, so the width and height are those of the
     * current configuration when collection runs.
     */
    private void getDisplayMetricsInfo() {
        DisplayMetrics metrics = ComposeSingerApp.Companion.getContext().getResources().getDisplayMetrics();
        mDeviceFingerBean.density = metrics.density;
        mDeviceFingerBean.scaledDensity = metrics.scaledDensity;
        mDeviceFingerBean.screenWidth = metrics.widthPixels;
        mDeviceFingerBean.screenHeight = metrics.heightPixels;
        mDeviceFingerBean.xdpi = metrics.xdpi;
        mDeviceFingerBean.ydpi = metrics.ydpi;
    }

    /**
     * Integer division truncates to whole seconds, so 125999 ms since boot is stored as 125.
     */
    private long getElapsedRealTime() {
        return SystemClock.elapsedRealtime() / 1000L;
    }

    private void getWifiInfo() {
        // Wi-Fi details are read only when the "SPLASH_POLICY" preference is true. Otherwise
        // wifiSsid, wifiBssid and ipAddress stay null.
        if (!AppPrefsBase.INSTANCE.getSharedBoolean("SPLASH_POLICY")) {
            return;
        }

        WifiManager wm = (WifiManager) ComposeSingerApp.Companion.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return;
        }
        WifiInfo wi = null;
        // A failure in getConnectionInfo is logged, and wi stays null, so the fields below are
        // left unset.
        try {
            wi = wm.getConnectionInfo();
        } catch (Exception e) {
            if (DataCollectLogger.isEnabled()) {
                DataCollectLogger.error(TAG, e.toString());
            }
        }
        if (wi != null) {
            mDeviceFingerBean.wifiSsid = wi.getSSID();
            mDeviceFingerBean.wifiBssid = wi.getBSSID();
            mDeviceFingerBean.ipAddress = Formatter.formatIpAddress(wi.getIpAddress());
        }
    }

    /**
     * Marks which of nine sensor types exist on the device and registers a listener for each one
     * found. It then schedules the unregistering and the wake-up of getDeviceFingerBean 3000 ms
     * later. If the sensor manager is null, no timer starts and the caller's wait runs its full
     * 3500 ms.
     */
    private void getSensorInfo() {
        //获取传感器管理器的实例
        SensorManager sensorManager = (SensorManager) ComposeSingerApp.Companion.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        //设定传感器监听类
        sensorEventListener = new SensorEventListenerImpl(mDeviceFingerBean);

        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        DataCollectLogger.info(TAG, "sensor count:" + sensorList.size());
        for (Sensor sensor : sensorList) {
            // Types outside the nine listed leave isSet false, so they get neither a flag nor a
            // listener.
            boolean isSet = true;
            switch (sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER://加速度传感器
                    mDeviceFingerBean.accelerometer = true;
                    break;
                case Sensor.TYPE_GYROSCOPE://陀螺仪

                    mDeviceFingerBean.gyroscope = true;
                    break;
                case Sensor.TYPE_LIGHT://光线传感器

                    mDeviceFingerBean.light = true;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD://磁场传感器

                    mDeviceFingerBean.magnetic = true;
                    break;
                case Sensor.TYPE_ORIENTATION://方向传感器

                    mDeviceFingerBean.orientation = true;
                    break;
                case Sensor.TYPE_PRESSURE://压力传感器

                    mDeviceFingerBean.pressure = true;
                    break;
                case Sensor.TYPE_AMBIENT_TEMPERATURE://环境温度传感器

                    mDeviceFingerBean.temperature = true;
                    break;
                case Sensor.TYPE_GRAVITY://地心重力加速度
                    mDeviceFingerBean.gravity = true;
                    break;
                case Sensor.TYPE_STEP_COUNTER://计步器
                    mDeviceFingerBean.step_counter = true;
                    break;
                default:
                    isSet = false;
                    break;
            }
            if (isSet) {
                // The int overload takes a sampling period in microseconds, so 500000 asks for an
                // event about every 0.5 s. That is roughly six events per sensor within the 3000
                // ms window, though the system may deliver them at a different rate.
                sensorManager.registerListener(sensorEventListener, sensor, 500000);
            }
        }
        //3000ms 后注销监听并唤醒等待的流程
        Observable.just(sensorEventListener).delay(
                3000L,
                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<SensorEventListenerImpl>() {
                    // Observable.just(...).delay waits 3000 ms on RxJava's default delay
                    // scheduler, and observeOn then moves this callback to the main thread.
                    // Unregistering here stops further events from being delivered, just before
                    // collectSensorValue reads the values.
                    @Override
                    public void accept(SensorEventListenerImpl listener) throws Exception {
                        if (DataCollectLogger.isEnabled()) {
                            DataCollectLogger.debug(TAG, "SensorManager unregisterListener !!!!!!!");
                        }
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(listener);
                        }

                        // notify wakes the thread waiting in getDeviceFingerBean. Holding the
                        // monitor is required for notify, and any exception is swallowed so the
                        // callback never fails.
                        try {
                            synchronized (waitObject) {
                                waitObject.notify();
                            }
                        } catch (Exception e) {
                        }

                    }
                },
                new Consumer<Throwable>() {
                    // The error path still notifies, so a failed timer does not leave the caller
                    // waiting for the full 3500 ms.
                    @Override
                    public void accept(Throwable e)
                            throws Exception {
                        try {
                            synchronized (waitObject) {
                                waitObject.notify();
                            }
                        } catch (Exception ex) {
                        }

                    }
                });
    }

    /**
     * availMem and totalMem are in bytes. totalMem exists only from API 16, so on older devices
     * totalRamSize stays 0. A missing service leaves both fields at 0.
     */
    private void getRAMInfo() {
        ActivityManager am = (ActivityManager) ComposeSingerApp.Companion.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        try {
            if (am != null) {
                am.getMemoryInfo(mi);
                mDeviceFingerBean.availableRamSize = mi.availMem;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mDeviceFingerBean.totalRamSize = mi.totalMem;
                }
            }
        } catch (Exception e) {
            if (DataCollectLogger.isEnabled()) {
                DataCollectLogger.error(TAG, e.toString());
            }
        }
    }

    /**
     * Stores filesystem block counts, not bytes, for the data partition: 1,000,000 blocks of 4096
     * bytes is stored as 1000000. Any failure leaves both fields at 0.
     */
    private void getROMInfo() {
        try {
            File path = Environment.getDataDirectory();

            StatFs stat = new StatFs(path.getPath());
            mDeviceFingerBean.availableRomSize = stat.getAvailableBlocks();
            mDeviceFingerBean.totalRomSize = stat.getBlockCount();
        } catch (Exception e) {
        }
    }

    private void getSDInfo() {
        //得到当前外部存储设备的目录
        try {
            String sDStateString = Environment.getExternalStorageState();
            // Measures only mounted external storage, again as block counts. In any other state,
            // or on an exception, both SD fields stay 0.
            if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
                File SDFile = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(SDFile.getPath());
                mDeviceFingerBean.availableSDSize = stat.getAvailableBlocks();
                mDeviceFingerBean.totalSDSize = stat.getBlockCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a single battery broadcast and then unregisters itself through BroadcastUtil, so it
     * fires once per registration. If the extras are missing, level defaults to 0 and status to
     * -1.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // The raw "level" extra is stored; it is a percentage only when the broadcast's
                // scale is 100, and the scale is not read here.
                mDeviceFingerBean.batteryLevel = intent.getIntExtra("level", 0);
                mDeviceFingerBean.batteryStatus = intent.getIntExtra("status", -1);
                // 获取了就解绑
                BroadcastUtil.unregisterSysReceiver(this);
            }
        }
    };

    private void getBatteryInfo() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registration goes through BroadcastUtil. Nothing waits for the receiver, so batteryLevel
        // and batteryStatus may still be 0 when the bean is returned.
        BroadcastUtil.registerSysReceiver(mBatInfoReceiver, batteryFilter);
    }


    /**
     * Calls the hidden SystemProperties.get(key, default) by reflection, so "no message" comes
     * back when the property is unset. Any reflective failure, including the instance
     * construction, yields "".
     */
    private static String getBasebandVer() {
        String Version = "";
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            // get is static, so the target passed to invoke is ignored. The instance only needs to
            // exist for the call below.
            Object invoker = cl.newInstance();
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            Version = (String) result;
        } catch (Exception e) {
        }
        return Version;
    }


    /**
     * Runs a shell read of the kernel version file and takes the token after "version ". For
     * output "Linux version 5.10.43 (gcc) #1 SMP", the result is "5.10.43". It returns null when
     * the process cannot start, and "" when the output is empty or no space follows the version.
     */
    private static String getLinuxCoreVer() {
        String kernelVersion = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
        }
        if (process == null) {
            return null;
        }
        // get the output line
        InputStream outs = process.getInputStream();
        // Concatenating lines drops the line breaks. The parsing below only needs the first space
        // after the version number.
        InputStreamReader isrout = new InputStreamReader(outs);
        BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

        String result = "";
        String line;
        // get the whole standard output string
        try {
            while ((line = brout.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
        }

        try {
            if (!result.equals("")) {
                // Adding 8 skips the eight characters of "version " to land on the version's first
                // character.
                result = result.substring(result.indexOf("version ") + 8);
                kernelVersion = result.substring(0, result.indexOf(" "));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    private static String getInnerVer() {
        // Prefers DISPLAY when it already contains the incremental string: INCREMENTAL "1234" with
        // DISPLAY "build 1234 keys" returns DISPLAY. An empty INCREMENTAL is contained in any
        // string, so DISPLAY is returned then as well.
        if (Build.DISPLAY.contains(Build.VERSION.INCREMENTAL)) {
            return Build.DISPLAY;
        } else {
            return Build.VERSION.INCREMENTAL;
        }
    }

    /**
     * Returns the labels of the input methods reported by getInputMethodList as a JSON array
     * string, such as ["Keyboard A","Keyboard B"]. An empty list, a missing service or any
     * exception gives "".
     */
    public String getInputMethodList() {
        InputMethodManager imm = (InputMethodManager) ComposeSingerApp.Companion.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties;
        if (imm != null) {
            try {
                mInputMethodProperties = imm.getInputMethodList();
                if (mInputMethodProperties.size() > 0) {
                    JSONArray inputMethodListArray = new JSONArray();
                    for (InputMethodInfo imi : mInputMethodProperties) {
                        inputMethodListArray.put(imi.loadLabel(ComposeSingerApp.Companion.getContext().getPackageManager()).toString());
                    }
                    return inputMethodListArray.toString();
                }
            } catch (Exception e) {
                if (DataCollectLogger.isEnabled()) {
                    DataCollectLogger.error(TAG, e.toString());
                }
            }
        }
        return "";
    }

    private String[] supportedAbis() {
        // SUPPORTED_ABIS exists from API 21. On older devices, or when that array is empty, the
        // legacy CPU_ABI is used, plus CPU_ABI2 when it is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS;
        } else {
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            } else {
                return new String[]{Build.CPU_ABI};
            }
        }
    }

    /**
     * 判断模拟器
     */
    public static boolean isEmulator(Context context) {
        // A non-empty stored id takes priority over the system value. The result is true only when
        // the chosen id equals the fixed constant, and a null secure setting gives false.
        if (!TextUtils.isEmpty(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", ""))) {
            return Objects.equals(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id"), "9774d56d682e549c");
        } else {
            String defaultAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return defaultAndroidId != null && defaultAndroidId.equals("9774d56d682e549c");
        }
    }

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", ""))) {
            return AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id");
        } else {
            // The fallback reads ANDROID_ID through Settings.System, whereas isEmulator reads
            // Settings.Secure, so the two methods can consult different sources when no id is
            // stored.
            return Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID);
        }
    }

    public static String getWifiMacAddr(Context context) {
        // A MAC stored under "wifi_macaddr" is returned without touching Wi-Fi. Otherwise it is
        // read once and stored for later calls.
        String wifi_mac = AppPrefsBase.INSTANCE.getSharedString("wifi_macaddr", "");
        if (TextUtils.isEmpty(wifi_mac)) {
            wifi_mac = "";
            try {
                // A null WifiManager or WifiInfo throws here, and the exception is swallowed,
                // leaving wifi_mac as "". A null address returns "" straight away without storing
                // anything.
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
                wifi_mac = mWifiInfo.getMacAddress();
                if (wifi_mac == null) {
                    wifi_mac = "";
                    return wifi_mac;
                }

            } catch (Exception e) {

            }
            // Only a non-empty address is stored, so an empty result is retried on the next call.
            if (!TextUtils.isEmpty(wifi_mac)) {
                AppPrefsBase.INSTANCE.putSharedString("wifi_macaddr", wifi_mac);
            }

        }
        return wifi_mac;
    }

    /**
     * An inner, non-static class, so each bean holds a reference to its DeviceFingerModel. Sensor
     * presence flags and reading fields come from SensorInfo. Most fields are package-private and
     * are written only by the collectors in the enclosing class.
     */
    public class DeviceFingerBean extends SensorInfo implements BaseEntity {
        public String uuid;
        public String udid;
        String channelID;                       //渠道号

        String release;
        int sdkInt;
        String brand;
        String product;
        String buildId;
        String display;
        String fingerPrint;

        int screenWidth;
        int screenHeight;
        float xdpi;
        float ydpi;
        float density;
        float scaledDensity;

        String imei;
        String imsi;
        String networkOperator;                 //网络运营商代码
        String networkOperatorName;             //网络运营商名称
        String simOperator;                     //SIM 卡运营商代码
        String simOperatorName;                 //SIM 卡运营商名称
        int phoneType;                          //手机制式
        String simCountryIso;                   //手机卡的国家编码
        int simState;                           //SIM 卡状态
        int netWorkType;                        //网络类型
        String mac;                             //wifi 的 mac 地址

        String buildModel;
        String manufacturer;
        String device;
        String hardware;
        String buildType;
        String buildTags;
        String buildHost;
        String buildUser;
        String incremental;
        String board;
        String bootloader;
        long buildTime;                         //编译时间戳

        //CPU 指令集
        String cpu_abi;
        String cpu_abi2;

        String wifiSsid;
        String wifiBssid;
        String ipAddress;

        String bluetoothName;
        String bluetoothAddress;
        String cpuInfo;
        boolean emulator;
        String radioVersion;

        //内存与存储容量
        long availableRamSize;
        /**
         * Both RAM sizes are in bytes, taken from ActivityManager.MemoryInfo.
         */
        long totalRamSize;
        /**
         * These four hold block counts from StatFs, not bytes. They are 0 when the storage could
         * not be measured.
         */
        int availableRomSize;
        int totalRomSize;
        int availableSDSize;
        int totalSDSize;
        String simSerialNumber;
        String deviceSoftwareVersion;

        /**
         * Written asynchronously by mBatInfoReceiver; status is -1 when the broadcast carries no
         * status extra.
         */
        int batteryLevel;
        int batteryStatus;

        //序列号 Build.SERIAL
        String buildSerial;
        //Settings 中的 ANDROID_ID
        String settingsSerial;
        //开机时长（秒）
        long elapsedRealTime;
        String basebandVer;
        String linuxCoreVer;
        String innerVer;
        //输入法列表
        String inputMethodList;

        String language;


        /**
         * Lists every collected field, identifiers included. It is used by the debug log in
         * collectSensorValue, and udid is not part of it.
         */
        @Override
        public String toString() {
            return "DeviceFingerBean{" +
                    "uuid='" + uuid + '\'' +
                    ", channelID='" + channelID + '\'' +
                    ", release='" + release + '\'' +
                    ", sdkInt=" + sdkInt +
                    ", brand='" + brand + '\'' +
                    ", product='" + product + '\'' +
                    ", buildId='" + buildId + '\'' +
                    ", display='" + display + '\'' +
                    ", fingerPrint='" + fingerPrint + '\'' +
                    ", screenWidth=" + screenWidth +
                    ", screenHeight=" + screenHeight +
                    ", xdpi=" + xdpi +
                    ", ydpi=" + ydpi +
                    ", density=" + density +
                    ", scaledDensity=" + scaledDensity +
                    ", imei='" + imei + '\'' +
                    ", imsi='" + imsi + '\'' +
                    ", networkOperator='" + networkOperator + '\'' +
                    ", simOperator='" + simOperator + '\'' +
                    ", phoneType=" + phoneType +
                    ", simCountryIso='" + simCountryIso + '\'' +
                    ", simState=" + simState +
                    ", netWorkType=" + netWorkType +
                    ", mac='" + mac + '\'' +
                    ", accelerometer=" + accelerometer +
                    ", accelerometerValue=" + accelerometerValue +
                    ", temperature=" + temperature +
                    ", temperatureValue=" + temperatureValue +
                    ", gravity=" + gravity +
                    ", gravityValue=" + gravityValue +
                    ", gyroscope=" + gyroscope +
                    ", gyroscopeValue=" + gyroscopeValue +
                    ", light=" + light +
                    ", lightValue=" + lightValue +
                    ", magnetic=" + magnetic +
                    ", magneticValue=" + magneticValue +
                    ", pressure=" + pressure +
                    ", pressureValue=" + pressureValue +
                    ", orientation=" + orientation +
                    ", orientationValue=" + orientationValue +
                    ", step_counter=" + step_counter +
                    ", step_counterValue=" + step_counterValue +
                    ", buildModel='" + buildModel + '\'' +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", device='" + device + '\'' +
                    ", hardware='" + hardware + '\'' +
                    ", buildType='" + buildType + '\'' +
                    ", buildTags='" + buildTags + '\'' +
                    ", buildHost='" + buildHost + '\'' +
                    ", buildUser='" + buildUser + '\'' +
                    ", incremental='" + incremental + '\'' +
                    ", board='" + board + '\'' +
                    ", bootloader='" + bootloader + '\'' +
                    ", buildTime=" + buildTime +
                    ", cpu_abi='" + cpu_abi + '\'' +
                    ", cpu_abi2='" + cpu_abi2 + '\'' +
                    ", networkOperatorName='" + networkOperatorName + '\'' +
                    ", simOperatorName='" + simOperatorName + '\'' +
                    ", wifiSsid='" + wifiSsid + '\'' +
                    ", wifiBssid='" + wifiBssid + '\'' +
                    ", ipAddress=" + ipAddress +
                    ", bluetoothName='" + bluetoothName + '\'' +
                    ", bluetoothAddress='" + bluetoothAddress + '\'' +
                    ", cpuInfo='" + cpuInfo + '\'' +
                    ", emulator=" + emulator +
                    ", radioVersion='" + radioVersion + '\'' +
                    ", availableRamSize=" + availableRamSize +
                    ", totalRamSize=" + totalRamSize +
                    ", availableRomSize=" + availableRomSize +
                    ", totalRomSize=" + totalRomSize +
                    ", availableSDSize=" + availableSDSize +
                    ", totalSDSize=" + totalSDSize +
                    ", simSerialNumber='" + simSerialNumber + '\'' +
                    ", deviceSoftwareVersion='" + deviceSoftwareVersion + '\'' +
                    ", batteryLevel=" + batteryLevel +
                    ", batteryStatus=" + batteryStatus +
                    ", buildSerial='" + buildSerial + '\'' +
                    ", settingsSerial='" + settingsSerial + '\'' +
                    ", elapsedRealTime=" + elapsedRealTime +
                    ", basebandVer='" + basebandVer + '\'' +
                    ", linuxCoreVer='" + linuxCoreVer + '\'' +
                    ", innerVer='" + innerVer + '\'' +
                    ", inputMethodList='" + inputMethodList + '\'' +
                    ", language='" + language + '\'' +
                    '}';
        }
    }
}
