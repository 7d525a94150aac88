import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.Event;
import processing.event.KeyEvent;
import processing.event.MouseEvent;
import processing.opengl.PGraphicsOpenGL;

// The jobs of the sketch, started as main starts it and driven by the events Processing posts.
// Needs a screen (Xvfb) and JOGL's natives, which JOGL 2.1.5-01 does not ship for aarch64.
public class Colour_Selector_3DTest {

	static Colour_Selector_3D sketch;
	static Field looping;
	// The sketch's state() after its first frame
	static String started;

	@BeforeClass
	public static void start () throws Exception {
		assumeFalse("JOGL 2.1.5-01 has no natives for aarch64", System.getProperty("os.arch").equals("aarch64"));
		looping = PApplet.class.getDeclaredField("looping");
		looping.setAccessible(true);
		sketch = new Colour_Selector_3D();
		PApplet.runSketch(new String[] { "--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "Colour_Selector_3D" }, sketch);
		while (sketch.frameCount < 1 || looping.getBoolean(sketch)) {
			Thread.sleep(50);
		}
		started = state();
	}

	// Posts an event from the AWT event thread as Processing does, once the sketch is idle, and
	// waits for the frame it asks for
	static void post (final Event event) throws Exception {
		while (looping.getBoolean(sketch)) {
			Thread.sleep(10);
		}
		EventQueue.invokeAndWait(new Runnable() {
			public void run () {
				sketch.postEvent(event);
			}
		});
		while (looping.getBoolean(sketch)) {
			Thread.sleep(10);
		}
	}

	static void key (int action, char key, int keyCode) throws Exception {
		post(new KeyEvent(null, System.currentTimeMillis(), action, 0, key, keyCode));
	}

	// CONTROL, ALT or SHIFT pressed or released
	static void coded (int action, int keyCode) throws Exception {
		key(action, (char) PApplet.CODED, keyCode);
	}

	static void type (char key) throws Exception {
		key(KeyEvent.PRESS, key, Character.toUpperCase(key));
		key(KeyEvent.RELEASE, key, Character.toUpperCase(key));
	}

	static void mouse (int action, int x, int y) throws Exception {
		post(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
	}

	// Each job starts from the HSB model's reset colour and an empty palette
	@Before
	public void reset () throws Exception {
		sketch.HSBModel = true;
		type('r');
	}

	@Test
	public void startsFullScreenAndDraws () throws Exception {
		assertEquals("true 0.0 100.0 100.0 0 false", started);
		assertEquals(1200, sketch.width);
		assertEquals(500, sketch.height);
		assertTrue(sketch.g instanceof PGraphicsOpenGL);
		// Centred on the full screen window
		Point corner = sketch.frame.getLocationOnScreen();
		corner.translate((sketch.frame.getWidth() - 1200) / 2, (sketch.frame.getHeight() - 500) / 2);
		assertEquals(corner, sketch.getLocationOnScreen());
		// The hue 0 marker, 60 pixels beyond the rim right of the centre (600, 233), is red
		int x = sketch.getLocationOnScreen().x + 810, y = sketch.getLocationOnScreen().y + 233;
		Color marker = new Robot().getPixelColor(x, y);
		for (int i = 0; i < 100 && !marker.equals(Color.RED); ++i) {
			Thread.sleep(50);
			marker = new Robot().getPixelColor(x, y);
		}
		assertEquals(Color.RED, marker);
	}

	@Test
	public void controlAndMoveSetsHue () throws Exception {
		coded(KeyEvent.PRESS, PApplet.CONTROL);
		// 50 pixels right of and above the centre of the wheel at (600, 233)
		mouse(MouseEvent.MOVE, 650, 183);
		assertEquals(45, sketch.hue, 0.01);
		mouse(MouseEvent.MOVE, 550, 283);
		assertEquals(225, sketch.hue, 0.01);
		coded(KeyEvent.RELEASE, PApplet.CONTROL);
		mouse(MouseEvent.MOVE, 650, 183);
		assertEquals(225, sketch.hue, 0.01);
	}

	@Test
	public void altAndMoveTowardCentreLowersSaturation () throws Exception {
		coded(KeyEvent.PRESS, PApplet.ALT);
		mouse(MouseEvent.MOVE, 675, 233);
		assertEquals(50, sketch.saturation, 0.01);
		mouse(MouseEvent.MOVE, 600, 233);
		assertEquals(0, sketch.saturation, 0.01);
		// Beyond the rim counts as the rim
		mouse(MouseEvent.MOVE, 900, 233);
		assertEquals(100, sketch.saturation, 0.01);
		coded(KeyEvent.RELEASE, PApplet.ALT);
	}

	@Test
	public void shiftAndMoveUpOrDownSetsBrightness () throws Exception {
		coded(KeyEvent.PRESS, PApplet.SHIFT);
		mouse(MouseEvent.MOVE, 600, 405);
		assertEquals(0, sketch.level, 0.01);
		mouse(MouseEvent.MOVE, 600, 201);
		assertEquals(80, sketch.level, 0.01);
		mouse(MouseEvent.MOVE, 600, 149);
		mouse(MouseEvent.MOVE, 600, 406);
		assertEquals(80, sketch.level, 0.01);
		mouse(MouseEvent.MOVE, 600, 150);
		assertEquals(100, sketch.level, 0.01);
		coded(KeyEvent.RELEASE, PApplet.SHIFT);
	}

	@Test
	public void clickSavesColourInSixSlotsThatWrap () throws Exception {
		mouse(MouseEvent.PRESS, 600, 233);
		assertArrayEquals(new float[] { 0, 100, 100, 100, 50 }, saved(0), 0.01f);
		assertEquals(1, sketch.currentValue);
		assertFalse(sketch.palettesFilled);
		for (int i = 1; i < 6; ++i) {
			mouse(MouseEvent.PRESS, 600, 233);
		}
		assertEquals(0, sketch.currentValue);
		assertTrue(sketch.palettesFilled);
		// The seventh click overwrites slot 0, here with white
		coded(KeyEvent.PRESS, PApplet.ALT);
		mouse(MouseEvent.MOVE, 600, 233);
		mouse(MouseEvent.PRESS, 600, 233);
		coded(KeyEvent.RELEASE, PApplet.ALT);
		assertArrayEquals(new float[] { 0, 0, 0, 100, 100 }, saved(0), 0.01f);
		assertEquals(1, sketch.currentValue);
		assertTrue(sketch.palettesFilled);
	}

	// Hue, HSB and HSL saturations, brightness and lightness in a slot
	static float[] saved (int i) {
		return new float[] { sketch.hueValues[i], sketch.saturationHSBValues[i], sketch.saturationHSLValues[i], sketch.brightnessValues[i], sketch.lightnessValues[i] };
	}

	@Test
	public void mSwitchesBetweenHSBAndHSL () throws Exception {
		type('m');
		assertFalse(sketch.HSBModel);
		assertEquals(100, sketch.saturation, 0.01);
		assertEquals(50, sketch.level, 0.01);
		type('M');
		assertTrue(sketch.HSBModel);
		assertEquals(100, sketch.saturation, 0.01);
		assertEquals(100, sketch.level, 0.01);
		// White, saturation 0 at full brightness, goes to HSL and back with saturation 0, not NaN
		coded(KeyEvent.PRESS, PApplet.ALT);
		mouse(MouseEvent.MOVE, 600, 233);
		coded(KeyEvent.RELEASE, PApplet.ALT);
		type('m');
		assertEquals("false 0.0 0.0 100.0 0 false", state());
		type('m');
		assertEquals("true 0.0 0.0 100.0 0 false", state());
	}

	@Test
	public void rResetsPaletteAndColourKeepingModel () throws Exception {
		coded(KeyEvent.PRESS, PApplet.CONTROL);
		mouse(MouseEvent.MOVE, 650, 183);
		mouse(MouseEvent.PRESS, 650, 183);
		coded(KeyEvent.RELEASE, PApplet.CONTROL);
		type('r');
		assertEquals("true 0.0 100.0 100.0 0 false", state());
		type('m');
		coded(KeyEvent.PRESS, PApplet.SHIFT);
		mouse(MouseEvent.MOVE, 600, 201);
		mouse(MouseEvent.PRESS, 600, 201);
		coded(KeyEvent.RELEASE, PApplet.SHIFT);
		type('R');
		assertEquals("false 0.0 100.0 50.0 0 false", state());
	}

	static String state () {
		return sketch.HSBModel + " " + sketch.hue + " " + sketch.saturation + " " + sketch.level + " " + sketch.currentValue + " " + sketch.palettesFilled;
	}
}
