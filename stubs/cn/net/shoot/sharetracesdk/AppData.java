// Stand-in for the ShareTrace install data type.
package cn.net.shoot.sharetracesdk;

public class AppData {
}
