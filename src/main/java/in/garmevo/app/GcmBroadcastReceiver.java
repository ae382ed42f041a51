package in.garmevo.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import in.garmevo.lenovowinq.GcmIntentService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	ComponentName comp = new ComponentName(context.getPackageName(),
    			GcmIntentService.class.getName());
    	// Hands the GCM intent to GcmIntentService, which releases the wake lock through
    	// completeWakefulIntent when it is done.
    	startWakefulService(context, (intent.setComponent(comp)));
    	setResultCode(Activity.RESULT_OK);
    }
}
