// Stand-in for the partner's local (offline) voice service com.adot.speechre.KdXfService, a separate
// engine that is not here. Started by the app when local voice is configured; it does no recognition.
package com.adot.speechre;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Local voice service, started with startService. */
public class KdXfService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
