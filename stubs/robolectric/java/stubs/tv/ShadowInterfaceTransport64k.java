package stubs.tv;

import com.zalmevik.hs_demo_control.Interface_transport_64k;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (Robolectric shadow) for libhs_protocol_clientjni_64k behind Interface_transport_64k: the HPP 64K
 * transport to the TV; TV lines go to callback_notify_svrinfo, a dropped link to
 * callback_notify_channelException(..., 507).
 */
@Implements(Interface_transport_64k.class)
public class ShadowInterfaceTransport64k {
	private HppLink link;

	@Implementation
	protected int client_connect(String ipaddr) {
		link = HppLink.open(ipaddr, "64K", new HppLink.Upcalls() {
			public void line(String line) {
				Interface_transport_64k.callback_notify_svrinfo(line, line.length());
			}

			public void dropped(String why) {
				Interface_transport_64k.callback_notify_channelException(why, 507);
			}
		});
		return link != null ? 0 : -1;
	}

	@Implementation
	protected int send_keystr(int sendType, int channel, String buffer, int buflen, int keyvalue, int keyflag) {
		return link != null && link.send(keyvalue, buffer) ? 0 : -1;
	}

	@Implementation
	protected int client_disconnect() {
		if (link != null) {
			link.close();
			link = null;
		}
		return 0;
	}
}
