// Stand-in for the Baidu location SDK (com.baidu.location): receives each location a LocationClient finds.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
