/*
 * Reads resultStatus from a raw result split on ';'. A part resultStatus={abc} yields abc, and
 * with no such part the status stays null.
 */
package com.zxy.alipay;

public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
