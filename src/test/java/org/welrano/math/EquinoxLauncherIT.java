/*
 * Boots Equinox through EquinoxLauncher and checks that the plug-in bundle is active, that its
 * Activator singleton reports that bundle, and that a least-squares plane normal computes with the
 * bundle's own classes.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

class EquinoxLauncherIT {

	@Test
	void pluginStartsInEquinoxAndRunsEjmlInsideTheBundle() throws Exception {
		Framework framework = EquinoxLauncher.launch(Paths.get("target"));
		try {
			Bundle math = EquinoxLauncher.find(framework, EquinoxLauncher.SYMBOLIC_NAME);
			assertEquals(Bundle.ACTIVE, math.getState());

			// Loading through the bundle makes every reflective call below run on the classes that
			// the bundle's class loader supplies, not on the test's copies.
			Class<?> activator = math.loadClass(Activator.class.getName());
			Object plugin = activator.getMethod("getDefault").invoke(null);
			assertEquals(math, activator.getMethod("getBundle").invoke(plugin));

			Class<?> vector = math.loadClass(Vector3Df.class.getName());
			Object[] points = new Object[4];
			float[][] coords = { { 0, 1, 0 }, { 1, 1, 0 }, { 1, 1, 1 }, { 0, 1, 1 } };
			for (int i = 0; i < points.length; i++)
				points[i] = vector.getConstructor(float.class, float.class, float.class).newInstance(coords[i][0], coords[i][1], coords[i][2]);
			Object normal = math.loadClass(GeometryUtilities.class.getName())
					.getMethod("calculateNormalWithLeastSquares", List.class).invoke(null, List.of(points));
			double[] c = (double[]) normal.getClass().getField("c").get(normal);
			// A unit normal whose y is +-1: the plane y = 1.
			assertEquals(1, Math.abs(c[1]), 1e-9);
		} finally {
			// Stopping in finally keeps the framework from outliving a failed assertion.
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
