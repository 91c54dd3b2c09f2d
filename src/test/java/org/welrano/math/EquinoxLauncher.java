package org.welrano.math;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Boots Equinox, the plug-in's host, the way the host does: installs org.eclipse.core.runtime with
 * the bundles it requires (target/bundles, copied by the build) and the plug-in's bundle jar, and
 * starts them, so that Equinox constructs {@link Activator}.
 */
public final class EquinoxLauncher {

	public static final String SYMBOLIC_NAME = "org.welrano.math";

	/**
	 * @param target the build's output folder
	 * @return the started framework; the caller stops it
	 */
	public static Framework launch(Path target) throws BundleException, IOException {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, target.resolve("equinox").toString(),
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		List<Path> jars = new ArrayList<>();
		try (DirectoryStream<Path> hostBundles = Files.newDirectoryStream(target.resolve("bundles"), "*.jar")) {
			hostBundles.forEach(jars::add);
		}
		jars.add(target.resolve(SYMBOLIC_NAME + ".jar"));
		List<Bundle> bundles = new ArrayList<>();
		for (Path jar : jars)
			bundles.add(framework.getBundleContext().installBundle(jar.toUri().toString()));
		for (Bundle bundle : bundles)
			bundle.start();
		return framework;
	}

	public static Bundle find(Framework framework, String symbolicName) {
		for (Bundle bundle : framework.getBundleContext().getBundles())
			if (symbolicName.equals(bundle.getSymbolicName())) return bundle;
		return null;
	}

	private static String state(Bundle bundle) {
		switch (bundle.getState()) {
		case Bundle.ACTIVE: return "ACTIVE";
		case Bundle.RESOLVED: return "RESOLVED";
		case Bundle.STARTING: return "STARTING";
		case Bundle.INSTALLED: return "INSTALLED";
		default: return Integer.toString(bundle.getState());
		}
	}

	/**
	 * Prints each bundle's state, Activator.ID and the bundle of Activator.getDefault(); fails
	 * when org.welrano.math is not ACTIVE.
	 */
	public static void main(String[] args) throws Exception {
		Framework framework = launch(Paths.get(args.length > 0 ? args[0] : "target"));
		try {
			for (Bundle bundle : framework.getBundleContext().getBundles())
				System.out.println(bundle.getSymbolicName() + " " + state(bundle));
			Bundle math = find(framework, SYMBOLIC_NAME);
			Class<?> activator = math.loadClass(Activator.class.getName());
			System.out.println("Activator.ID = " + activator.getField("ID").get(null));
			Object plugin = activator.getMethod("getDefault").invoke(null);
			Bundle owner = (Bundle) activator.getMethod("getBundle").invoke(plugin);
			System.out.println("Activator.getDefault() belongs to " + owner.getSymbolicName());
			if (math.getState() != Bundle.ACTIVE)
				throw new IllegalStateException(SYMBOLIC_NAME + " is " + state(math) + ", not ACTIVE");
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
