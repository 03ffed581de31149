package stubs.tv;

import com.alberia.jni_disclient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (Robolectric shadow) for libnetwork_disclient behind com.alberia.jni_disclient: asks
 * the LAN (127.0.0.1, the stand-in TV's port) for HPP devices and a device for its server version.
 */
@Implements(jni_disclient.class)
public class ShadowJniDisclient {

	/** The '#'-separated device records of the TVs that answer; "" when none does. */
	@Implementation
	protected String getdevicelist() {
		String records = HppLink.ask(StandInTv.HOST, "HPP SEARCH");
		return records == null ? "" : records;
	}

	@Implementation
	protected String getServerVerSvn(String serverIp) {
		String version = HppLink.ask(serverIp, "HPP VERSION");
		return version == null || version.isEmpty() ? null : version;
	}
}
