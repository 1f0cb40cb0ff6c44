// Stand-in for Tencent IM SDK TIMElem: base of message elements.
package com.tencent.imsdk;

public abstract class TIMElem {
}
