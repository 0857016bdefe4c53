/*
 * Converts a GCJ-02 point to BD-09. It treats longitude as x and latitude as y, nudges the radius
 * and angle, then adds fixed offsets.
 */
package com.example.helloworld1;

/**
 * 坐标转换:火星坐标(GCJ-02)转百度坐标(BD-09)
 */
public class CoordTransformUtil {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static Location bdEncrypt(Location gcj) {
		double x = Double.parseDouble(gcj.getLog());
		double y = Double.parseDouble(gcj.getLat());
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new Location(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
