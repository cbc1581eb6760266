// Stand-in for the short-named support-library receiver base: a plain WakefulBroadcastReceiver.
package unnamed;

import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class ew extends WakefulBroadcastReceiver {
}
