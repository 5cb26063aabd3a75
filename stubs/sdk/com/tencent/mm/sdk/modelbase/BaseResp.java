// Stand-in for the WeChat SDK's response (not rebuilt): see README.md.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	/** 5 is the answer to a pay request. */
	public int getType() {
		return type;
	}
}
