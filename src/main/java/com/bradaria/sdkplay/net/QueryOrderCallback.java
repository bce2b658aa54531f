/*
 * Receives an order query's result: a failure code and text, or a raw list.
 */
package com.bradaria.sdkplay.net;

import java.util.ArrayList;

public interface QueryOrderCallback {
	public void failed(String code, String desc);

	public void succeed(ArrayList list);
}
