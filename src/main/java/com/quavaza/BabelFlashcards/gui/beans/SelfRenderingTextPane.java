/*
 * Draws a pane's string centered in one of two ways: through normal text pane painting, or, for
 * Hebrew with the override option on, as a glyph vector built by HebrewGlyphOffsetsManager and
 * drawn over a blank pane. paneText holds the string to show, apart from the document text. The
 * Hebrew path caches a render context and a consonant width on its first paint, and setFontOptions
 * clears that cache. fontOptions must be set before the first paint, since paintComponent reads
 * it.
 */
package com.quavaza.babelFlashcards.gui.beans;

import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.gui.table.LexemeTableCellRenderer;
import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.util.language.hebrew.HebrewGlyphOffsetsManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import javax.swing.JTextPane;

/**
 * This JTextPane exists to render Hebrew and English text centered.
 *
 */
public class SelfRenderingTextPane extends JTextPane implements Serializable
{
	private static final long serialVersionUID = -2286870L;

	/**
	 * String to show; kept separate so the Hebrew path can empty the document and still know what
	 * to draw.
	 */
	protected String paneText;
	
	protected FontOptions fontOptions;
	
	protected int script;
	
	/**
	 * Null means the next Hebrew paint must reset the font and remeasure baseConsonantsWidth.
	 */
	protected FontRenderContext fontRenderContext;
	protected double baseConsonantsWidth;
	
	public SelfRenderingTextPane()
	{
		super();
		paneText = "";
	}
	
	public SelfRenderingTextPane(FontOptions newFontOptions, int script)
	{
		super();
		setFontOptions(newFontOptions);
		setScript(script);
		paneText = "";
	}
	
	public FontOptions getFontOptions()
	{
		return fontOptions;
	}

	public void setFontOptions(FontOptions fontOptions)
	{
		this.fontOptions = fontOptions;
		fontRenderContext = null;
	}

	public int getScript()
	{
		return script;
	}

	public void setScript(int script)
	{
		this.script = script;
	}

	public String getPaneText()
	{
		return paneText;
	}

	public void setPaneText(String paneText)
	{
		this.paneText = paneText;
	}

	public void paintComponent(Graphics g)
	{
		if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW && fontOptions.getOverrideSystemRenderingForHebrew())
		{
			// Override system font rendering for Hebrew and draw the glyphs
			// produced by the HebrewGlyphOffsetsManager instead of the
			// pane's own text.
			
			String text = getText();
			// Emptying the document makes super.paintComponent paint only the background under the
			// drawn glyphs; the check skips a repeat setText when it is already empty.
			if (text != null && text.length() > 0)
				setText("");
			
			// Larger of the scaled size and size plus 12, so a 20-point font gets at least 32.
			int hebrewHeight = (int)Math.max(fontOptions.getHebrewFont().getSize()*LexemeTableCellRenderer.HEBREW_FONT_SIZE_MULTIPLIER_FOR_HEIGHT, fontOptions.getHebrewFont().getSize()+12);

			setMinimumSize(new Dimension(6, hebrewHeight) );

			super.paintComponent(g);

			Graphics2D g2 = (Graphics2D) g;
			HebrewGlyphOffsetsManager hgoManager = HebrewGlyphOffsetsManager
					.getInstance();

			if (fontRenderContext == null)
			{
				setFont(fontOptions.getHebrewFont());
				
				fontRenderContext = new FontRenderContext(g2
						.getFontRenderContext().getTransform(), true, true);

				// get base consonants to get their width
				GlyphVector baseConsonants = hgoManager.getGlyphVector(
						new String(HebrewGlyphOffsetsManager.BASIC_CONSONANTS),
						getFont(), fontRenderContext, 0.0, 
						false    
						);
				// X position after the last glyph, which is the full advance of the consonant
				// string.
				baseConsonantsWidth = baseConsonants.getGlyphPosition(baseConsonants.getNumGlyphs()).getX();
			}

			// calculate the width of the final string:
			GlyphVector glyphVector = hgoManager.getGlyphVector(paneText,
					getFont(), fontRenderContext, baseConsonantsWidth, 
					true
					);

			Rectangle2D rect = glyphVector.getPixelBounds(g2
					.getFontRenderContext(), 0, 0);

			float fixedBaseline = (float) (getHeight()/1.4230769230769231);
			
			float baseline; 
			
			 // The baseline leaves a third of the vertical slack above the text, capped by the
			 // fixed baseline; for height 60 and text height 30 this gives 40.
			 baseline = (float) Math.min(
					 getHeight() - 
								( getHeight() - rect.getHeight() ) / 1.5, 
					 fixedBaseline
					);
			
			// center the string horizontally
			g2.drawGlyphVector(glyphVector, (float) ((getWidth() - rect.getWidth()) / 2.0),
					baseline);
		}
		else
		{
			// Puts paneText back into the document, including after a Hebrew paint emptied it, and
			// only when it differs.
			if (paneText != null && !paneText.equals( getText() ) )
				setText(paneText);
			
			super.paintComponent(g);
		}

	}

}
