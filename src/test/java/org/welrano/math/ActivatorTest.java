/*
 * Checks that Activator.getDefault, called while no plug-in has been started, warns on standard
 * error and keeps returning one instance.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class ActivatorTest {

	@Test
	void getDefaultBeforeStartWarnsAndCreatesOne() throws Exception {
		Field plugin = Activator.class.getDeclaredField("plugin");
		plugin.setAccessible(true);
		// Clearing the static field by reflection puts Activator back in its unstarted state,
		// whatever ran before.
		plugin.set(null, null);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			assertSame(Activator.getDefault(), Activator.getDefault());
		} finally {
			System.setErr(err);
		}
		// The output must equal a single message, so the second call may not warn again.
		assertEquals(Activator.class.getName() + ".getDefault called before plugin initialization.", printed.toString().trim());
		assertEquals("org.welrano.math", Activator.ID);
	}

}
