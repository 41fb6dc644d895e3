/*
 * Contract for destroyable objects that hold listeners, each registered as an object plus a
 * method-name string.
 */
package com.selmedor.xl.gui.base;

public interface tcDisposable {

	void destroy();

	void addListener(Object aoListener, String aoMethodString);

	void removeListener(Object aoListener, String aoMethodString);

	void removeAllListeners();

}
