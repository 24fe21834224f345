// Stand-in for the Baidu location SDK (com.baidu.location): the parts of a located address.
package com.baidu.location;

public class Address {
	public String province;
	public String city;
	public String district;
}
