// Stands in for android.util.Log when app classes run on a plain JVM (test/TestServer1 against
// the stub server): android-all's Log is native there. Not part of the app build; see README.
package android.util;

public final class Log {
	public static int i(String tag, String msg) {
		System.out.println("I/" + tag + ": " + msg);
		return 0;
	}

	public static int e(String tag, String msg) {
		System.err.println("E/" + tag + ": " + msg);
		return 0;
	}

	public static int e(String tag, String msg, Throwable tr) {
		System.err.println("E/" + tag + ": " + msg);
		tr.printStackTrace();
		return 0;
	}
}
