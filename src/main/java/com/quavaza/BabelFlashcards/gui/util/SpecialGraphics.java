package com.quavaza.babelFlashcards.gui.util;

import com.quavaza.babelFlashcards.options.FontOptions;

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
 * A Graphics2D that hands every call on to the wrapped one.
 */
public class SpecialGraphics extends Graphics2D {
	protected Graphics2D graphics2D;
	protected FontOptions fontOptions;

	public SpecialGraphics(Graphics2D graphics2D, FontOptions fontOptions) {
		this.graphics2D = graphics2D;
		this.fontOptions = fontOptions;
	}

	@Override
	public void scale(double a0, double a1) { graphics2D.scale(a0, a1); }
	@Override
	public void fill(Shape a0) { graphics2D.fill(a0); }
	@Override
	public void transform(AffineTransform a0) { graphics2D.transform(a0); }
	@Override
	public void rotate(double a0, double a1, double a2) { graphics2D.rotate(a0, a1, a2); }
	@Override
	public void rotate(double a0) { graphics2D.rotate(a0); }
	@Override
	public boolean hit(Rectangle a0, Shape a1, boolean a2) { return graphics2D.hit(a0, a1, a2); }
	@Override
	public Paint getPaint() { return graphics2D.getPaint(); }
	@Override
	public void setPaint(Paint a0) { graphics2D.setPaint(a0); }
	@Override
	public void draw(Shape a0) { graphics2D.draw(a0); }
	@Override
	public boolean drawImage(Image a0, AffineTransform a1, ImageObserver a2) { return graphics2D.drawImage(a0, a1, a2); }
	@Override
	public void drawImage(BufferedImage a0, BufferedImageOp a1, int a2, int a3) { graphics2D.drawImage(a0, a1, a2, a3); }
	@Override
	public void drawRenderedImage(RenderedImage a0, AffineTransform a1) { graphics2D.drawRenderedImage(a0, a1); }
	@Override
	public void drawRenderableImage(RenderableImage a0, AffineTransform a1) { graphics2D.drawRenderableImage(a0, a1); }
	@Override
	public void drawString(String a0, float a1, float a2) { graphics2D.drawString(a0, a1, a2); }
	@Override
	public void drawString(String a0, int a1, int a2) { graphics2D.drawString(a0, a1, a2); }
	@Override
	public void drawString(AttributedCharacterIterator a0, float a1, float a2) { graphics2D.drawString(a0, a1, a2); }
	@Override
	public void drawString(AttributedCharacterIterator a0, int a1, int a2) { graphics2D.drawString(a0, a1, a2); }
	@Override
	public void drawGlyphVector(GlyphVector a0, float a1, float a2) { graphics2D.drawGlyphVector(a0, a1, a2); }
	@Override
	public GraphicsConfiguration getDeviceConfiguration() { return graphics2D.getDeviceConfiguration(); }
	@Override
	public void setComposite(Composite a0) { graphics2D.setComposite(a0); }
	@Override
	public void setStroke(Stroke a0) { graphics2D.setStroke(a0); }
	@Override
	public void setRenderingHint(RenderingHints.Key a0, Object a1) { graphics2D.setRenderingHint(a0, a1); }
	@Override
	public Object getRenderingHint(RenderingHints.Key a0) { return graphics2D.getRenderingHint(a0); }
	@Override
	public void setRenderingHints(Map<?, ?> a0) { graphics2D.setRenderingHints(a0); }
	@Override
	public void addRenderingHints(Map<?, ?> a0) { graphics2D.addRenderingHints(a0); }
	@Override
	public RenderingHints getRenderingHints() { return graphics2D.getRenderingHints(); }
	@Override
	public void translate(double a0, double a1) { graphics2D.translate(a0, a1); }
	@Override
	public void translate(int a0, int a1) { graphics2D.translate(a0, a1); }
	@Override
	public void shear(double a0, double a1) { graphics2D.shear(a0, a1); }
	@Override
	public void setTransform(AffineTransform a0) { graphics2D.setTransform(a0); }
	@Override
	public AffineTransform getTransform() { return graphics2D.getTransform(); }
	@Override
	public Composite getComposite() { return graphics2D.getComposite(); }
	@Override
	public void setBackground(Color a0) { graphics2D.setBackground(a0); }
	@Override
	public Color getBackground() { return graphics2D.getBackground(); }
	@Override
	public Stroke getStroke() { return graphics2D.getStroke(); }
	@Override
	public void clip(Shape a0) { graphics2D.clip(a0); }
	@Override
	public FontRenderContext getFontRenderContext() { return graphics2D.getFontRenderContext(); }
	@Override
	public Graphics create() { return new SpecialGraphics((Graphics2D) graphics2D.create(), fontOptions); }
	@Override
	public void setColor(Color a0) { graphics2D.setColor(a0); }
	@Override
	public void dispose() { graphics2D.dispose(); }
	@Override
	public Color getColor() { return graphics2D.getColor(); }
	@Override
	public void fillRect(int a0, int a1, int a2, int a3) { graphics2D.fillRect(a0, a1, a2, a3); }
	@Override
	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, ImageObserver a9) { return graphics2D.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9); }
	@Override
	public boolean drawImage(Image a0, int a1, int a2, ImageObserver a3) { return graphics2D.drawImage(a0, a1, a2, a3); }
	@Override
	public boolean drawImage(Image a0, int a1, int a2, Color a3, ImageObserver a4) { return graphics2D.drawImage(a0, a1, a2, a3, a4); }
	@Override
	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, ImageObserver a5) { return graphics2D.drawImage(a0, a1, a2, a3, a4, a5); }
	@Override
	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Color a9, ImageObserver a10) { return graphics2D.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
	@Override
	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, Color a5, ImageObserver a6) { return graphics2D.drawImage(a0, a1, a2, a3, a4, a5, a6); }
	@Override
	public void clipRect(int a0, int a1, int a2, int a3) { graphics2D.clipRect(a0, a1, a2, a3); }
	@Override
	public Font getFont() { return graphics2D.getFont(); }
	@Override
	public FontMetrics getFontMetrics(Font a0) { return graphics2D.getFontMetrics(a0); }
	@Override
	public void drawLine(int a0, int a1, int a2, int a3) { graphics2D.drawLine(a0, a1, a2, a3); }
	@Override
	public void drawPolygon(int[] a0, int[] a1, int a2) { graphics2D.drawPolygon(a0, a1, a2); }
	@Override
	public void fillPolygon(int[] a0, int[] a1, int a2) { graphics2D.fillPolygon(a0, a1, a2); }
	@Override
	public Rectangle getClipBounds() { return graphics2D.getClipBounds(); }
	@Override
	public void setPaintMode() { graphics2D.setPaintMode(); }
	@Override
	public void setXORMode(Color a0) { graphics2D.setXORMode(a0); }
	@Override
	public void setFont(Font a0) { graphics2D.setFont(a0); }
	@Override
	public void setClip(int a0, int a1, int a2, int a3) { graphics2D.setClip(a0, a1, a2, a3); }
	@Override
	public void setClip(Shape a0) { graphics2D.setClip(a0); }
	@Override
	public Shape getClip() { return graphics2D.getClip(); }
	@Override
	public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5) { graphics2D.copyArea(a0, a1, a2, a3, a4, a5); }
	@Override
	public void clearRect(int a0, int a1, int a2, int a3) { graphics2D.clearRect(a0, a1, a2, a3); }
	@Override
	public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { graphics2D.drawRoundRect(a0, a1, a2, a3, a4, a5); }
	@Override
	public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { graphics2D.fillRoundRect(a0, a1, a2, a3, a4, a5); }
	@Override
	public void drawOval(int a0, int a1, int a2, int a3) { graphics2D.drawOval(a0, a1, a2, a3); }
	@Override
	public void fillOval(int a0, int a1, int a2, int a3) { graphics2D.fillOval(a0, a1, a2, a3); }
	@Override
	public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5) { graphics2D.drawArc(a0, a1, a2, a3, a4, a5); }
	@Override
	public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5) { graphics2D.fillArc(a0, a1, a2, a3, a4, a5); }
	@Override
	public void drawPolyline(int[] a0, int[] a1, int a2) { graphics2D.drawPolyline(a0, a1, a2); }
}
