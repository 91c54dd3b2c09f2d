package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.welrano.math.TexCoordUtilities.TextureCoordinates;

class TexCoordUtilitiesTest {

	/** A 2 x 2 square in x-z. */
	private static final float[] SQUARE = { 0, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 2 };

	@Test
	void normalizeAndUnitize() {
		TextureCoordinates t = TexCoordUtilities.texCoordsNormalize(SQUARE, new int[] { 0, 1, 2, 3 });
		assertArrayEquals(new float[] { 0, 1, 1, 1, 1, 0, 0, 0 }, t.coords);
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, t.indices);

		t = TexCoordUtilities.texCoordsUnitize(SQUARE, new int[] { 0, 1, 2, 3 }, new int[] { 0, 1 }, new int[] { 1, 2 }, new int[] { 2, 3 }, new int[] { 3, 0 });
		assertArrayEquals(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 }, t.coords);

		assertArrayEquals(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 }, TexCoordUtilities.texCoordsUnitize4().coords);

		// Edge lengths 1 and 3 along side 0, written from pair 1 on.
		float[] coords = new float[8];
		TexCoordUtilities.texCoordsLinear(new float[] { 0, 0, 0, 1, 0, 0, 4, 0, 0 }, new int[] { 0, 1, 2 }, 3, 0, coords, 1);
		assertArrayEquals(new float[] { 0, 0, 0, 0, 0.25f, 0, 1, 0 }, coords);

		// Vertex 4 lies halfway along edge 0.
		float[] withMidpoint = { 0, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 2, 1, 0, 0 };
		t = TexCoordUtilities.texCoordsUnitizeAuto(withMidpoint, new int[] { 0, 4, 1, 2, 3 }, 0, 1, 2, 3);
		assertArrayEquals(new float[] { 0, 0, 1, 0, 1, 1, 0, 1, 0.5f, 0 }, t.coords);
	}

	@Test
	void stripeWithASingleVertexBetweenThePoles() {
		// A mirror-symmetric oval: left edge (0,0,0), (1,0,-1), (2,0,0); right edge back again.
		float[] oval = { 0, 0, 0, 1, 0, -1, 2, 0, 0, 2, 0, 0, 1, 0, 1, 0, 0, 0 };
		float[] out = TexCoordUtilities.texCoordsUnitizeStripe(oval, 3, true, true);
		assertEquals(0.5f, out[8]);

		// Only the right pole: 4 left vertices and 2 right, the second one alone.
		float[] five = { 0, 0, 0, 1, 0, 0, 2, 0, 0, 4, 0, 0, 4, 0, 1, 0, 0, 1 };
		out = TexCoordUtilities.texCoordsUnitizeStripe(five, 4, false, true);
		assertEquals(0.25f, out[10]);
	}

	@Test
	void stripeRemapsTheRightEdgeOntoTheLeftEdgesSpan() {
		// Left edge u 0, 1/3, 2/3, 1; the right edge's inner vertices at u 0.75, 0.625, 0.25.
		float[] stripe = { 0, 0, 0, 1, 0, 0, 2, 0, 0, 3, 0, 0, 3, 0, 1, 2, 0, 1, 1.5f, 0, 1, 0, 0, 1, -1, 0, 1 };
		float[] out = TexCoordUtilities.texCoordsUnitizeStripe(stripe, 4, true, true);
		// 0.75 .. 0.25 maps onto 2/3 .. 1/3, so 0.625 lands at 7/12.
		assertArrayEquals(new float[] { 2 / 3f, 7 / 12f, 1 / 3f }, new float[] { out[10], out[12], out[14] }, 1e-6f);
	}

	@Test
	void stitchAndErase() {
		// Two faces stitched side by side: the second starts where the first's first edge ends.
		float[] vertices = { 0, 0, 0, 2, 0, 0, 2, 0, -2, 0, 0, -2, 4, 0, 0, 4, 0, -2 };
		TextureCoordinates t = TexCoordUtilities.texCoordsStitch(vertices, new int[] { 0, 1, 2, 3, 1, 4, 5, 2 }, new int[] { 4, 4 });
		assertArrayEquals(new float[] { 0, 0, 0.5f, 0, 0.5f, 1, 0, 1, 0.5f, 0, 1, 0, 1, 1, 0.5f, 1 }, t.coords);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, t.indices);

		float[] coords = { Float.NaN, Float.NEGATIVE_INFINITY, 1, Float.NaN };
		TexCoordUtilities.eraseNanAndInfs(coords, 3);
		assertArrayEquals(new float[] { 0, 0, 1, Float.NaN }, coords);
		TexCoordUtilities.eraseNanAndInfs(coords);
		assertArrayEquals(new float[] { 0, 0, 1, 0 }, coords);
	}
}
