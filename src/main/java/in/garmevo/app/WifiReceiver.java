/*
 * Redirects every broadcast it receives to the ConnectionSendDataToServer service in this package
 * and starts that service as a wakeful service.
 */
package in.garmevo.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class WifiReceiver  extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	ComponentName comp = new ComponentName(context.getPackageName(),
    			ConnectionSendDataToServer.class.getName());
    	startWakefulService(context, (intent.setComponent(comp)));
    }
}
