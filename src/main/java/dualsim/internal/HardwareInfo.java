/*
 * Gives the device hardware name by reading Build.HARDWARE through reflection. If that name is
 * null or has no "mt" (case-insensitive), it falls back to the ro.board.platform system property,
 * read through reflection on SystemProperties.
 */
package dualsim.internal;

import android.os.Build;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class HardwareInfo
{

	static
	{
		SdkLoadIndicator_58.trigger();
	}

	public HardwareInfo()
	{
	}

	public static String getHardware()
	{
		String hardwareName = "UNKNOW";
		// At API level 8 or below, or after any reflection error before the assignment, the result
		// stays "UNKNOW".
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			try
			{
				Object build = Class.forName("android.os.Build").newInstance();
				Class cls = build.getClass();
				java.lang.reflect.Field field = cls.getField("HARDWARE");
				// HARDWARE is a static field, so the argument passed to get is ignored.
				hardwareName = (String)field.get("UNKNOW");
				if(hardwareName == null || !hardwareName.toLowerCase().contains("mt"))
					hardwareName = getSystemProperty("ro.board.platform", "unknown");
			}
			catch(Exception ignored)
			{
			}
		return hardwareName;
	}

	private static String getSystemProperty(String key, String def)
	{
		String systemProperty = "UNKNOW";
		try
		{
			// When CloudSimChecker reports disabled, this returns "UNKNOW" rather than the
			// supplied default.
			if(!CloudSimChecker.isDisabled())
			{
				Class cls = Class.forName("android.os.SystemProperties");
				java.lang.reflect.Method method = cls.getDeclaredMethod("get", new Class[] {
					java.lang.String.class, java.lang.String.class
				});
				systemProperty = (String)method.invoke(cls, new Object[] {
					key, def
				});
			}
		}
		catch(Exception ignored) { }
		return systemProperty;
	}
}
