/*
 * Stand-in for Google Mobile Ads' ResponseInfo: the response an ad came with (nothing of it is read).
 */
package com.google.android.gms.ads;

public class ResponseInfo {
}
