// Stand-in for Mintegral's native frame (not rebuilt).
package com.mbridge.msdk.out;

public class Frame {
}
