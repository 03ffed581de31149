package com.igrs.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the IGRS SDK's IndependecServiceController: "binds" the IGRS base service
 * (ProviderRemoteService, kept in this process) and reports the binding on the main thread, as
 * a ServiceConnection would.
 */
public class IndependecServiceController {
	private static IndependecServiceController instance;
	private ProviderRemoteService service;

	public static synchronized IndependecServiceController get() {
		if (instance == null) {
			instance = new IndependecServiceController();
		}
		return instance;
	}

	public void connectService(Context context, final IgrsBaseConnectListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				service = ProviderRemoteService.bind();
				listener.onServiceConnected();
			}
		});
	}

	public IProviderExporterService getIgrsBaseService() {
		return service;
	}

	public void unbindService(Context context) {
		if (service != null) {
			service.unbind();
			service = null;
		}
	}
}
