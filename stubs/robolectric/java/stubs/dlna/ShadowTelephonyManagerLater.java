// Stand-in for the timing of the phone's telephony registry: on a device, listen() hands the
// current call state to a new PhoneStateListener later, on the main looper; Robolectric's
// ShadowTelephonyManager calls it at once, inside listen(), before the music player has looked up
// its views. This shadow posts that first call, as the device does.
package stubs.dlna;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowTelephonyManagerLater extends ShadowTelephonyManager {

	@Override
	@Implementation
	protected void listen(PhoneStateListener listener, int flags) {
		new Handler(Looper.getMainLooper()).post(() -> super.listen(listener, flags));
	}
}
