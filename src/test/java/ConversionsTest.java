import static org.junit.Assert.*;

import org.junit.Test;

// The four helpers that convert between the HSB and HSL models
public class ConversionsTest {

	@Test
	public void hsbAndHslConvertBothWays () {
		Colour_Selector_3D sketch = new Colour_Selector_3D();
		// Brightness 80 and saturation 50 are lightness 60 and saturation 50
		assertEquals(60, sketch.getLightness(80, 50), 0.001);
		assertEquals(50, sketch.getHSLSaturation(80, 60, 50), 0.001);
		assertEquals(80, sketch.getBrightness(60, 50), 0.001);
		assertEquals(50, sketch.getHSBSaturation(80, 60), 0.001);
		// Full saturation at lightness above 50 is a paler, fully bright colour
		assertEquals(100, sketch.getBrightness(75, 100), 0.001);
		assertEquals(50, sketch.getHSBSaturation(100, 75), 0.001);
		// White and black go HSB -> HSL -> HSB on the grey axis, with saturation 0 and no NaN
		float[][] whiteAndBlack = { { 100, 0 }, { 0, 100 } };
		for (float[] brightAndSat : whiteAndBlack) {
			float light = sketch.getLightness(brightAndSat[0], brightAndSat[1]);
			float sat = sketch.getHSLSaturation(brightAndSat[0], light, brightAndSat[1]);
			assertEquals(0, sat, 0);
			assertEquals(brightAndSat[0], sketch.getBrightness(light, sat), 0);
			assertEquals(0, sketch.getHSBSaturation(brightAndSat[0], light), 0);
		}
	}
}
