/*
 * Passes each Graphics2D call on to one wrapped Graphics2D and changes only how glyph vectors are
 * drawn. The wrapper keeps no drawing state of its own. Font, colour, transform, clip and hints
 * all live in the wrapped object, so a value set through either one is seen through both. The
 * FontOptions object is read again on each glyph-vector draw, so turning the Hebrew override on or
 * off takes effect at the next paint. create passes the same FontOptions on, so copies made during
 * painting keep the Hebrew path.
 */
package com.quavaza.babelFlashcards.gui.util;

import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.util.language.hebrew.HebrewGlyphOffsetsManager;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that hands every call on to the wrapped one, except that with the override of
 * system rendering for Hebrew on, a glyph vector in a SelfRenderingFont is drawn as the
 * HebrewGlyphOffsetsManager rebuilds it. TextLayout.draw draws each run of text as a glyph vector,
 * so a TextLayout drawn onto this object has its Hebrew runs self-rendered.
 */
public class SpecialGraphics extends Graphics2D {
	/**
	 * The object that receives every call. Only drawGlyphVector may hand it something other than
	 * what the caller gave, and create wraps its copy rather than returning it bare.
	 */
	protected Graphics2D graphics2D;
	/**
	 * Read on each drawGlyphVector call for the Hebrew override switch, so it must not be null
	 * once glyph vectors are drawn. It is shared with every wrapper made by create.
	 */
	protected FontOptions fontOptions;

	/**
	 * Stores both references as given, with no checks. Disposing the wrapper disposes this same
	 * Graphics2D.
	 */
	public SpecialGraphics(Graphics2D graphics2D, FontOptions fontOptions) {
		this.graphics2D = graphics2D;
		this.fontOptions = fontOptions;
	}

	public void drawGlyphVector(GlyphVector glyphVector, float x, float y) {
		// Both tests are needed. With the option off, every font is drawn by the system. With it
		// on, only vectors whose font is a SelfRenderingFont are rebuilt, so other text on the
		// same surface is drawn unchanged.
		if (fontOptions.getOverrideSystemRenderingForHebrew() && glyphVector.getFont() instanceof SelfRenderingFont) {
			HebrewGlyphOffsetsManager hgoManager = HebrewGlyphOffsetsManager.getInstance();
			// The vector's own render context is used for measuring, not this wrapper's, so the
			// consonant width comes from the same transform and hints as the glyphs being rebuilt.
			FontRenderContext fontRenderContext = glyphVector.getFontRenderContext();
			// The offsets are scaled by the width of the base consonants, measured as
			// SelfRenderingTextPane measures it: the position after the last glyph.
			GlyphVector baseConsonants = hgoManager.getGlyphVector(
					new String(HebrewGlyphOffsetsManager.BASIC_CONSONANTS),
					glyphVector.getFont(), fontRenderContext, 0.0, false);
			// Only the x coordinate of that position is taken as the width; its y is ignored.
			double baseConsonantsWidth = baseConsonants.getGlyphPosition(baseConsonants.getNumGlyphs()).getX();
			// The local is replaced, so the wrapped object below receives the rebuilt vector, not
			// the one passed in.
			glyphVector = hgoManager.modifyGlyphVector(glyphVector, fontRenderContext, baseConsonantsWidth);
		}
		// Both branches end here with the caller's x and y, interpreted under the wrapped object's
		// current transform and clip.
		graphics2D.drawGlyphVector(glyphVector, x, y);
	}

	/**
	 * Swing paints child components on graphics made by create. Wrapping the wrapped object's copy
	 * keeps the Hebrew path for them; returning graphics2D.create() alone would drop it.
	 */
	public Graphics create() { return new SpecialGraphics((Graphics2D) graphics2D.create(), fontOptions); }
	/**
	 * Releases the wrapped object; the wrapper has nothing of its own to release and should not be
	 * drawn on afterwards.
	 */
	public void dispose() { graphics2D.dispose(); }
	public GraphicsConfiguration getDeviceConfiguration() { return graphics2D.getDeviceConfiguration(); }

	// Text
	public void drawString(String text, int x, int y) { graphics2D.drawString(text, x, y); }
	/**
	 * The string overloads go straight to the wrapped object. Text drawn with drawString therefore
	 * never passes through drawGlyphVector here and is never rebuilt, whatever its font.
	 */
	public void drawString(String text, float x, float y) { graphics2D.drawString(text, x, y); }
	public void drawString(AttributedCharacterIterator iterator, int x, int y) { graphics2D.drawString(iterator, x, y); }
	public void drawString(AttributedCharacterIterator iterator, float x, float y) { graphics2D.drawString(iterator, x, y); }
	public Font getFont() { return graphics2D.getFont(); }
	public void setFont(Font font) { graphics2D.setFont(font); }
	public FontMetrics getFontMetrics(Font font) { return graphics2D.getFontMetrics(font); }
	/**
	 * Returned from the wrapped object, so a TextLayout or GlyphVector built from it matches the
	 * surface it is drawn on. That context comes back in drawGlyphVector as the glyph vector's
	 * own.
	 */
	public FontRenderContext getFontRenderContext() { return graphics2D.getFontRenderContext(); }

	// Colour, paint and rendering state
	public Color getColor() { return graphics2D.getColor(); }
	/**
	 * Colour, paint, composite, stroke and hints are read and written only on the wrapped object,
	 * so they govern rebuilt glyph vectors as well.
	 */
	public void setColor(Color color) { graphics2D.setColor(color); }
	public Paint getPaint() { return graphics2D.getPaint(); }
	public void setPaint(Paint paint) { graphics2D.setPaint(paint); }
	public Color getBackground() { return graphics2D.getBackground(); }
	public void setBackground(Color color) { graphics2D.setBackground(color); }
	public Composite getComposite() { return graphics2D.getComposite(); }
	public void setComposite(Composite composite) { graphics2D.setComposite(composite); }
	public Stroke getStroke() { return graphics2D.getStroke(); }
	public void setStroke(Stroke stroke) { graphics2D.setStroke(stroke); }
	public void setPaintMode() { graphics2D.setPaintMode(); }
	public void setXORMode(Color color) { graphics2D.setXORMode(color); }
	public Object getRenderingHint(RenderingHints.Key key) { return graphics2D.getRenderingHint(key); }
	public void setRenderingHint(RenderingHints.Key key, Object value) { graphics2D.setRenderingHint(key, value); }
	public RenderingHints getRenderingHints() { return graphics2D.getRenderingHints(); }
	public void setRenderingHints(Map<?, ?> hints) { graphics2D.setRenderingHints(hints); }
	public void addRenderingHints(Map<?, ?> hints) { graphics2D.addRenderingHints(hints); }

	// Transform
	public AffineTransform getTransform() { return graphics2D.getTransform(); }
	/**
	 * Transforms change only the wrapped object, which then places every later draw, including
	 * drawGlyphVector's x and y.
	 */
	public void setTransform(AffineTransform transform) { graphics2D.setTransform(transform); }
	public void transform(AffineTransform transform) { graphics2D.transform(transform); }
	public void translate(int x, int y) { graphics2D.translate(x, y); }
	public void translate(double x, double y) { graphics2D.translate(x, y); }
	public void rotate(double theta) { graphics2D.rotate(theta); }
	public void rotate(double theta, double x, double y) { graphics2D.rotate(theta, x, y); }
	public void scale(double sx, double sy) { graphics2D.scale(sx, sy); }
	public void shear(double shx, double shy) { graphics2D.shear(shx, shy); }

	// Clip
	public Shape getClip() { return graphics2D.getClip(); }
	public Rectangle getClipBounds() { return graphics2D.getClipBounds(); }
	public void setClip(Shape clip) { graphics2D.setClip(clip); }
	public void setClip(int x, int y, int width, int height) { graphics2D.setClip(x, y, width, height); }
	public void clip(Shape shape) { graphics2D.clip(shape); }
	public void clipRect(int x, int y, int width, int height) { graphics2D.clipRect(x, y, width, height); }
	public boolean hit(Rectangle rect, Shape shape, boolean onStroke) { return graphics2D.hit(rect, shape, onStroke); }

	// Shapes
	public void draw(Shape shape) { graphics2D.draw(shape); }
	/**
	 * Shapes and images carry no text, so these calls and the ones below go through unchanged.
	 */
	public void fill(Shape shape) { graphics2D.fill(shape); }
	public void drawLine(int x1, int y1, int x2, int y2) { graphics2D.drawLine(x1, y1, x2, y2); }
	public void fillRect(int x, int y, int width, int height) { graphics2D.fillRect(x, y, width, height); }
	public void clearRect(int x, int y, int width, int height) { graphics2D.clearRect(x, y, width, height); }
	public void copyArea(int x, int y, int width, int height, int dx, int dy) { graphics2D.copyArea(x, y, width, height, dx, dy); }
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { graphics2D.drawRoundRect(x, y, width, height, arcWidth, arcHeight); }
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { graphics2D.fillRoundRect(x, y, width, height, arcWidth, arcHeight); }
	public void drawOval(int x, int y, int width, int height) { graphics2D.drawOval(x, y, width, height); }
	public void fillOval(int x, int y, int width, int height) { graphics2D.fillOval(x, y, width, height); }
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) { graphics2D.drawArc(x, y, width, height, startAngle, arcAngle); }
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) { graphics2D.fillArc(x, y, width, height, startAngle, arcAngle); }
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) { graphics2D.drawPolyline(xPoints, yPoints, nPoints); }
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) { graphics2D.drawPolygon(xPoints, yPoints, nPoints); }
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) { graphics2D.fillPolygon(xPoints, yPoints, nPoints); }

	// Images
	public boolean drawImage(Image image, AffineTransform transform, ImageObserver observer) { return graphics2D.drawImage(image, transform, observer); }
	public void drawImage(BufferedImage image, BufferedImageOp op, int x, int y) { graphics2D.drawImage(image, op, x, y); }
	public void drawRenderedImage(RenderedImage image, AffineTransform transform) { graphics2D.drawRenderedImage(image, transform); }
	public void drawRenderableImage(RenderableImage image, AffineTransform transform) { graphics2D.drawRenderableImage(image, transform); }
	public boolean drawImage(Image image, int x, int y, ImageObserver observer) { return graphics2D.drawImage(image, x, y, observer); }
	public boolean drawImage(Image image, int x, int y, Color bgcolor, ImageObserver observer) { return graphics2D.drawImage(image, x, y, bgcolor, observer); }
	public boolean drawImage(Image image, int x, int y, int width, int height, ImageObserver observer) { return graphics2D.drawImage(image, x, y, width, height, observer); }
	public boolean drawImage(Image image, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) { return graphics2D.drawImage(image, x, y, width, height, bgcolor, observer); }
	public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) { return graphics2D.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer); }
	public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) { return graphics2D.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer); }
}
