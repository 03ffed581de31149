/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): what a service is made for,
 * the language, and for the log service its domain and sign-on token.
 */
package com.zalmevik.hitv.hicloud.bean.global;

public class HiSDKInfo {
	private String languageId;
	private String domainName;
	private String token;

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
