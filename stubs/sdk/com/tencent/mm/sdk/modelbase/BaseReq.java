// Stand-in for the WeChat SDK's request (not rebuilt): see README.md.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
