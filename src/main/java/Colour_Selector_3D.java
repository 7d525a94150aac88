import processing.core.PApplet;

public class Colour_Selector_3D extends PApplet {


	// the current hue, saturation and brightness / lightness values
	float hue = 0, saturation = 100, level = 100;

	// Arrays for storing hue, saturation and brightness / lightness values
	float hueValues[], saturationHSBValues[], saturationHSLValues[], brightnessValues[], lightnessValues[];

	// Pointer to index of current values in hue, saturation, and brightness arrays 
	int currentValue = 0;

	// Maximum number of values we want saved in hue, saturation and brightness
	int maxValues = 6;

	// Have we completely filled the palettes with the maximum number of values?
	boolean palettesFilled = false;

	boolean adjustHue = false, adjustSaturation = false, adjustBrightnessOrLightness = false;

	// Use either the HSB or HSL models to calculate saturation and brightness/lightness values
	boolean HSBModel = true;   // true = HSB, false = HSL

	public void setup () {
		size(1200, 500,OPENGL);

		// Reset the saved palette and the current colour
		currentValue = 0;
		palettesFilled = false;
		if (HSBModel == true) {
			hue = 0;
			saturation = 100;
			level = 100;
		} else {
			hue = 0;
			saturation = 100;
			level = 50;
		}

		colorMode(HSB,360,100,100,100);
		smooth(2);
		ortho();

		// Allocate arrays to contain hue, saturation, brightness and lightness values
		hueValues = new float[maxValues];
		saturationHSBValues = new float[maxValues];
		saturationHSLValues = new float[maxValues];
		brightnessValues = new float[maxValues];
		lightnessValues = new float[maxValues];

	}

	public void draw () {
		background(0, 0, 100);

		pushMatrix();
		translate (width/2,(height-100)/3 + 100, 100 - level);
		// The y flips on both sides of the rotation reverse its sense, so the net tilt is -120
		// degrees about x.
		scale(1, -1);
		// rotate 120 degrees along x axis for viewing interactive colour space from slightly above
		rotateX(radians(120));
		scale(1, -1);
		// Integer division, so a height of 500 gives 400/4*3 = 300. That is a radius of 150,
		// matching the mouse limits below.
		drawColourCylinderSlice((height-100)/4*3 , 0, 360);
		drawCylinderOutline ();
		pushMatrix();
		// Draw 2 markers, diametrically opposite the hue value
		drawMarker(true);
		drawMarker(false);
		popMatrix();
		popMatrix();

		displayValues ();
		displaySavedValues ();

		// draw help text
		drawHelpText ();


		// Stop animation--no need to loop because we are only changing colour with mouse / keyboard; no animation required
		noLoop();
	}

	// Draws a slice of the colour cylinder from arc0 to arc1 at the height defined by the current brightness / lightness
	public void drawColourCylinderSlice (float cylinderDiameter, float arc0, float arc1) {

		pushMatrix();

		// Need positive side values for cylinder diameter
		cylinderDiameter = abs (cylinderDiameter);
		if (cylinderDiameter > width) {
			cylinderDiameter = width/4*3;
		}
		if (cylinderDiameter < 100) {
			cylinderDiameter = 100;
		}

		// Need positive side values for arc0
		arc0 = abs (arc0);
		arc1 = abs (arc1);

		// Need arc1 > arc0
		if (arc1 < arc0) {
			float temp = arc1;
			arc1 = arc0;
			arc0 = temp;
		}

		// translate to base of working area
		translate(0, 0, 100 - level);

		// Steps by a 75th of the diameter, giving about 76 rings from the rim (saturation 100)
		// down to the centre (saturation 0).
		for (float i = cylinderDiameter; i >= 0; i = i - (cylinderDiameter / 75)) {
			float satValue = map (i/2, 0, cylinderDiameter / 2, 0, 100);
			// This local hue hides the field. Each arc spans 3 degrees but the loop steps by 1, so
			// neighbouring arcs overlap and leave no gaps.
			for (float hue = arc0; hue < arc1; ++hue) {
				if (HSBModel == true) {
					fill (hue, satValue, level);
					stroke (hue, satValue, level);
				} else {
					// Adjust the saturation for HSL Model
					float brightnessValue = getBrightness (level, satValue);
					float saturationValue = getHSBSaturation (brightnessValue, level);
					fill (hue, saturationValue, brightnessValue);
					stroke (hue, saturationValue, brightnessValue);
				}
				strokeWeight(4);
				arc(0, 0, i, i, radians(hue), radians(hue + 3));
			}

		}
		popMatrix();

	}


	// Draws the outline of the base and top of the cylinder
	public void drawCylinderOutline () {

		// 6 pixels wider than the coloured slice, so the outline sits just outside it.
		float cylinderBase = (height-100)/4*3 + 6;

		// draw base
		pushMatrix();
		strokeWeight(4);
		stroke (325);
		translate(0, 0, -1);
		noFill();
		ellipse (0,0,cylinderBase,cylinderBase);
		// Draw top
		translate (0, 0, 100);
		ellipse (0,0,cylinderBase,cylinderBase);

		translate (cylinderBase/2,0,0);
		line (0,0,0,0,0,-100);
		translate (-1.0f*cylinderBase,0,0);
		line (0,0,0,0,0,-100);
		popMatrix();	
	}

	// Draws a marker outside the colour wheel at the current hue, or at its complement
	public void drawMarker (boolean primaryMarker) {


		float huePoint = hue;

		// Draw complementary marker if primaryMarker false
		if (primaryMarker == false) {
			huePoint = (hue + 180) % 360;
		}
		pushMatrix();
		strokeWeight(1.5f);
		stroke (250);
		if (HSBModel == true) {
			fill (huePoint, saturation, level);
		} else {
			// Adjust the saturation for HSL Model
			float brightnessValue = getBrightness (level, saturation);
			float saturationValue = getHSBSaturation (brightnessValue, level);
			fill (huePoint, saturationValue, brightnessValue);
		}
		translate(0, 0, 100 - level);
		rotate(radians(huePoint));
		// Places the marker 60 pixels beyond the 150 pixel rim.
		translate((height-100)/4*3/2 + 60,0);
		rotateX(radians (90));
		// A hue of exactly 0 matches neither range and gets no y rotation.
		if ((huePoint > 0 && huePoint <= 90) || (huePoint > 270 && huePoint <=360)) {
			rotateY(radians(-90*sin(radians(huePoint))));
		} else if ((huePoint > 90 && huePoint <= 180) || (huePoint > 180 && huePoint <=270)) {
			rotateY(radians(90*sin(radians(huePoint))));
		}
		ellipse (0,0,50,50);
		popMatrix();	

	}

	// Prints the current hue, saturation and brightness / lightness at the bottom centre of the window
	public void displayValues () {
		textAlign(CENTER, CENTER);
		textSize(24);

		fill (0, 0, 0);
		stroke (0, 0, 0);
		if (HSBModel == true ){
			text("hue: " + round(hue) + "\u00b0" + "  saturation: " + round(saturation) + "%" + "  brightness: " + round(level) + "%", width/2, height-50, 0);
		} else {
			text("hue: " + round(hue) + "\u00b0" + "  saturation: " + round(saturation) + "%" + "  lightness: " + round(level) + "%", width/2, height-50, 0);
		}
	}


	public void mouseReleased() {

	}

	public void mouseMoved () {

		// draw() calls noLoop() each frame, so every input handler has to call loop() to get one
		// redraw.
		loop();

		// If Shift key is pressed then the mouse position in relation to mouseY is used to adjust brightness
		if (adjustBrightnessOrLightness == true && mouseY >= 150 && mouseY <= 405)  {
			// mouseY 150 maps to 100 and mouseY 405 maps to 0.
			level = map(mouseY - 150, 255, 0 , 0, 100);

		} 

		float mouseXpos = mouseX - width/2;
		float mouseYpos = (mouseY - ((height-100)/3 + 100) - (100 - level)) * -1; // invert Y position because of rotateX(radians(120))

		if (adjustBrightnessOrLightness == false) {
			// Limit mouse position to just the colour wheel
			if (mouseXpos > 150) {
				mouseXpos = 150;
			}
			if (mouseYpos > 75) {
				mouseYpos = 75;
			}
			if (mouseXpos < -150) {
				mouseXpos = -150;
			}
			if (mouseYpos < -75) {
				mouseYpos = -75;
			}
			if (adjustHue == true) {
				// atan2 returns -180 to 180 degrees, and negative angles are shifted into 0 to
				// 360.
				float degree = degrees(atan2 (mouseYpos, mouseXpos));
				if (degree < 0) {
					hue = 360 - abs (degree);
				} else {
					hue = degree;
				}
			}
		}

		if (adjustSaturation == true) {
			// Undoes the vertical foreshortening. At hue 90 the divisor is 0.5, so a pointer 75
			// pixels above the centre counts as 150, which is saturation 100.
			float distance = dist (mouseXpos, mouseYpos, 0, 0) / (0.5f * abs(cos(radians(hue))) + 0.5f);
			if (distance > 150) {
				distance = 150;
			}
			saturation = map (distance, 0, 150, 0, 100);
		}



	}

	public void keyPressed () {
		if (key == CODED) {
			if (keyCode == SHIFT) {
				adjustBrightnessOrLightness = true;
			}  
			if (keyCode == CONTROL) {
				adjustHue = true;
			}
			if (keyCode == ALT) {
				adjustSaturation = true;
			}
		} 
		if (key == 'r' ||  key == 'R') {
			// Re-running setup clears the palette and the current colour but keeps the chosen
			// model.
			setup();
			loop ();
		}
		if (key == 'm' ||  key == 'M') {
			if (HSBModel == true) {
				HSBModel = false;
				// The old brightness is kept here because the saturation conversion needs it
				// together with the new lightness, so level must change first.
				float brightnessValue = level;
				level = getLightness (brightnessValue, saturation);
				saturation = getHSLSaturation (brightnessValue, level, saturation);
			} else {
				HSBModel = true;
				// The old lightness is kept here because the saturation conversion needs it
				// together with the new brightness.
				float lightnessValue = level;
				level = getBrightness (lightnessValue, saturation);
				saturation = getHSBSaturation (level, lightnessValue);
			}
			loop ();
		}

	}

	public void keyReleased () {
		// Releasing any key clears all three adjustment modes.
		adjustHue = false;
		adjustSaturation = false;
		adjustBrightnessOrLightness = false;
	}

	public void mousePressed () {
		hueValues[currentValue] = hue;
		float brightnessValue, lightnessValue;
		if (HSBModel == true) {
			brightnessValues[currentValue] = level;
			lightnessValue = getLightness (level, saturation);
			lightnessValues[currentValue] = lightnessValue;
			saturationHSBValues[currentValue] = saturation;
			saturationHSLValues[currentValue] = getHSLSaturation (level, lightnessValue, saturation); 
		} else {
			lightnessValues[currentValue] = level;
			brightnessValue = getBrightness (level, saturation);
			brightnessValues[currentValue] = brightnessValue;
			saturationHSLValues[currentValue] = saturation;
			saturationHSBValues[currentValue] = getHSBSaturation (brightnessValue, level);
		}
		// The palette is a ring buffer. After maxValues saves it wraps to 0 and overwrites the
		// oldest entry, and palettesFilled stays true.
		++currentValue;
		if (currentValue == maxValues) {
			currentValue = 0;
			palettesFilled = true;
		}
		loop ();

	}


	// Helper functions for converting saturation to, and from, the HSB and HSL models.

	public float getHSLSaturation (float bright, float light, float sat) {
		// Returns HSL saturation as V * S / (1 - |2L - 1|). For example, brightness 100, lightness
		// 50 and saturation 100 give 100. Lightness 0 or 100 is black or white, on the grey axis,
		// so its saturation is 0.
		if (light == 0 || light == 100) {
			return 0;
		}
		return bright / 100 * (sat / 100) / (1 - abs (2 * (light / 100) - 1)) * 100;
	}

	public float getLightness (float bright, float sat) {
		// L = V(2 - S) / 2. For example, brightness 100 and saturation 100 give 50.
		return bright / 100 * (2 - sat / 100) / 2 * 100;
	}

	public float getBrightness (float light, float sat) {
		// V = (2L + S(1 - |2L - 1|)) / 2. For example, lightness 50 and saturation 100 give 100.
		return (2 * (light / 100) + sat / 100 * (1 - abs(2 * (light / 100) - 1))) / 2 * 100;
	}

	public float getHSBSaturation (float bright, float light) {
		// Returns HSB saturation as 2(V - L) / V. For example, brightness 100 and lightness 50
		// give 100. A brightness of 0 is black, on the grey axis, so its saturation is 0.
		if (bright == 0) {
			return 0;
		}
		return 2 * (bright / 100 - light / 100) / (bright / 100) * 100;
	}

	public void displaySavedValues () {
		textAlign(LEFT, CENTER);
		float offset = 112.5f;
		int finalCount = 0;

		pushMatrix();
		translate (25, 0, 0);

		// Before the first wrap only the saved entries are shown; after it, all of them are.
		if (currentValue > 0 && palettesFilled == false) {
			finalCount = currentValue;
		} else if (palettesFilled == true) {
			finalCount = hueValues.length;
		}	

		for (int i=0; i<finalCount; ++i) {

			// At the halfway entry (3 of 6), starts a second column 6*175 = 1050 pixels to the
			// right and moves up 375 = 3*125 so its rows line up with the first column.
			if (i == hueValues.length/2) {
				translate (hueValues.length * 175, -375, 0);
				textAlign(RIGHT, CENTER);
				offset = -12.5f;
			}

			translate(0,125,0);
			noStroke();
			fill (hueValues[i],saturationHSBValues[i],brightnessValues[i]);
			rect (0,0,100,100);
			textSize(12);

			fill (0, 0, 0);
			stroke (0, 0, 0);
			translate (offset,12.5f,0);
			if (HSBModel == true) {
				text("H: " + round(hueValues[i]) + "\u00b0" + "  S: " + round(saturationHSBValues[i]) + "%" + "  B: " + round(brightnessValues[i]) + "%", 0, 0, 0);	
			} else {
				text("H: " + round(hueValues[i]) + "\u00b0" + "  S: " + round(saturationHSLValues[i]) + "%" + "  L: " + round(lightnessValues[i]) + "%", 0, 0, 0);
			}

			// Undoes the text offset so the next swatch starts at the column origin.
			translate (-1*offset,-12.5f,0);

			float oppHue = (hueValues[i] + 180) % 360;
			noStroke();
			fill (oppHue, saturationHSBValues[i], brightnessValues[i]);
			rect (25,25,50,50);
			textSize(12);

			fill (0, 0, 0);
			stroke (0, 0, 0);
			translate (offset,50,0);
			if (HSBModel == true) {
				text("H: " + round(oppHue) + "\u00b0" + "  S: " + round(saturationHSBValues[i]) + "%" + "  B: " + round(brightnessValues[i]) + "%", 0, 0, 0);	
			} else {
				text("H: " + round(oppHue) + "\u00b0" + "  S: " + round(saturationHSLValues[i]) + "%" + "  L: " + round(lightnessValues[i]) + "%", 0, 0, 0);
			}


			translate(-1*offset,-50,0);
		}
		popMatrix();

	}

	public void drawHelpText () {
		noStroke();
		fill(325);
		rect(0, 0, width, 100);
		stroke(250);
		strokeWeight(2);
		line(0, 100, width, 100);

		textAlign(CENTER, CENTER);
		textSize(18);
		fill(0);
		text("Press 'CONTROL' key and move mouse pointer around colour wheel to adjust hue.", width/2, 20);
		text("Press 'ALT' key and move to and from center of colour wheel to adjust saturation.", width/2, 45);
		if (HSBModel == true) {
			text("Press 'SHIFT' and move up/down to adjust brightness.  Click mouse button to save colours.  'M' to change colour mode.  'R' to reset.", width/2, 70);
		} else {
			text("Press 'SHIFT' and move up/down to adjust lightness.  Click mouse button to save colours.  'M' to change colour mode.  'R' to reset.", width/2, 70);
		}
	}

	// The size given to size() in setup(), so that the full screen window centres the sketch
	public int sketchWidth () {
		return 1200;
	}

	public int sketchHeight () {
		return 500;
	}

	// Launches the sketch full screen, passing on any extra command line arguments
	static public void main(String args[]) {

		String[] appletArgs = new String[] { "--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "Colour_Selector_3D" };
		if (args != null) {
			PApplet.main(concat(appletArgs, args));
		} else {
			PApplet.main(appletArgs);
		}
	}

}
