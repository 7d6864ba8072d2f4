/*
 * Requests an install-report URL on its own thread and logs success when the response text parses
 * to 1, or fail for any other number.
 */
package com.common.ad.data;

import core.net.HttpUtil;
import core.util.Logger;

final class InstallPostThread extends Thread {

	InstallPostThread(InstallReporter reporter, String url) {
		this.reporter = reporter;
		this.url = url;
	}
	
	@Override
	public final void run() {
		try {
			String response = HttpUtil.getText(url);
			// A non-numeric or failed response ends in the catch, where only the stack trace is
			// printed.
			int status = Integer.parseInt(response);
			Logger.log(getClass(), "notify install post：" + ((status == 1) ? "success" : "fail"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final InstallReporter reporter;
	
	private final String url;
}
