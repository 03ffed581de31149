/*
 * Callback contract for notifications relayed by Interface_transport and Interface_transport_64k.
 */
package com.zalmevik.hs_demo_control;

public interface Hs_Protocol_Interface {
	public void notify_recv_svrinfo(String svrinfo, int channel);
	public void  notify_recv_exception(String exceptinfo, int errnum);
}
