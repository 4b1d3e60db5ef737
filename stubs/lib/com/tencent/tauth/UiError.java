/* Stand-in for com.tencent.tauth.UiError of the Tencent QQ open SDK: a failed share (see Tencent). */
package com.tencent.tauth;

public class UiError {
}
