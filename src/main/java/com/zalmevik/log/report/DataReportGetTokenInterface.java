package com.zalmevik.log.report;

/**
 * Implemented by the app: hands the report SDK the current sign-on token (null or empty when there
 * is none).
 */
public interface DataReportGetTokenInterface {
	String getToken();
}
