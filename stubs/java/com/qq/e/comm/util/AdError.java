// Stand-in for AdError of ad network SDK com.qq.e.comm; written for this project from its callers, not the original.
package com.qq.e.comm.util;

public class AdError {
}
