/*
 * Renders lexeme table cells in the font for the configured script, with custom glyph drawing for
 * Hebrew and Greek. The cell picks its font from the font options when a cell is requested. Hebrew
 * text is drawn by hand only when the options ask to override system rendering. Greek text is
 * always drawn by hand, and any other script is painted normally. The font render contexts are
 * built on the first paint and reused until the font options change.
 */
package com.quavaza.babelFlashcards.gui.table;

import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.util.language.hebrew.HebrewGlyphOffsetsManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class LexemeTableCellRenderer extends DefaultTableCellRenderer
{

  protected FontOptions fontOptions;
  protected int script;
  /**
   * Each context is built lazily from the painting graphics' transform, with antialiasing and
   * fractional metrics turned on.
   */
  protected FontRenderContext hebrewFontRenderContext, greekFontRenderContext;
  /**
   * Advance width of the basic consonant string, measured once with the Hebrew context and passed
   * to every later Hebrew glyph layout.
   */
  protected double baseConsonantsWidth;
  public static final double HEBREW_FONT_SIZE_MULTIPLIER_FOR_HEIGHT = 1.55;

  public LexemeTableCellRenderer (FontOptions fontOptions, int script)
  {
    super();
    setVerticalAlignment(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.CENTER);
    setFontOptions(fontOptions);
    setScript(script);
  }

  public FontOptions getFontOptions ()
  {
    return fontOptions;
  }

  public void setFontOptions (FontOptions fontOptions)
  {
    this.fontOptions = fontOptions;
    // Clearing the cached contexts makes the next paint rebuild them and re-measure the consonant
    // width with the new fonts.
    hebrewFontRenderContext = null;
    greekFontRenderContext = null;
  }

  public int getScript ()
  {
    return script;
  }

  public void setScript (int script)
  {
    this.script = script;
  }

  @Override
  public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The superclass sets the text and the selection and focus colours. The font is replaced only
    // for Hebrew or Greek, so other scripts keep the default font.
    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    Font font = null;
    if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW)
    {
      font = fontOptions.getHebrewFont();
    }
    else if (script == MainDatasetHeaderInfo.SCRIPT_GREEK)
    {
      font = fontOptions.getGreekFont();
    }
    if (font != null)
    {
      component.setFont(font);
    }
    return component;
  }

  @Override
  public void paintComponent (Graphics graphics)
  {
    if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW && fontOptions.getOverrideSystemRenderingForHebrew())
    {
      String text = getText();
      // Painting with empty text draws the background and border without the default text. The
      // text is then restored so that getText still returns it.
      setText("");
      super.paintComponent(graphics);
      setText(text);
      Graphics2D graphics2D = (Graphics2D) graphics;
      HebrewGlyphOffsetsManager hebrewGlyphOffsetsManager = HebrewGlyphOffsetsManager.getInstance();
      if (hebrewFontRenderContext == null)
      {
        hebrewFontRenderContext = new FontRenderContext(graphics2D.getFontRenderContext().getTransform(),
                true,
                true);
        GlyphVector baseConsonantsGlyphVector = hebrewGlyphOffsetsManager.getGlyphVector(new String(HebrewGlyphOffsetsManager.BASIC_CONSONANTS),
                getFont(),
                hebrewFontRenderContext,
                0,
                false);
        // The position after the last glyph equals the total advance width of the consonant
        // string.
        baseConsonantsWidth = baseConsonantsGlyphVector.getGlyphPosition(baseConsonantsGlyphVector.getNumGlyphs()).getX();
      }
      GlyphVector glyphVector = hebrewGlyphOffsetsManager.getGlyphVector(text,
              getFont(),
              hebrewFontRenderContext,
              baseConsonantsWidth,
              true);
      // Calculate length of string

      Rectangle2D rectangle2D = glyphVector.getPixelBounds(graphics2D.getFontRenderContext(), 0, 0);
      float y = (float) (getHeight() / 1.4230769230769231);
      // Right-aligned with a 3 pixel margin: in a cell 200 wide, text 57 pixels wide starts at x =
      // 140.
      graphics2D.drawGlyphVector(glyphVector, (float) (getWidth() - rectangle2D.getWidth() - 3), y);
    }
    else if (script == MainDatasetHeaderInfo.SCRIPT_GREEK)
    {
      String text = getText();
      setText("");
      super.paintComponent(graphics);
      setText(text);
      Graphics2D graphics2D = (Graphics2D) graphics;
      if (greekFontRenderContext == null)
      {
        greekFontRenderContext = new FontRenderContext(graphics2D.getFontRenderContext().getTransform(),
                true,
                true);
      }
      GlyphVector glyphVector = getFont().layoutGlyphVector(greekFontRenderContext,
              text.toCharArray(),
              0,
              text.length(),
              Font.LAYOUT_LEFT_TO_RIGHT);
      // Calculate length of string
      Rectangle2D rectangle2D = glyphVector.getPixelBounds(graphics2D.getFontRenderContext(), 0, 0);
      // Left-aligned 3 pixels in from the text's own bounds. The baseline is height minus (height
      // minus text height) / 1.25, so height 20 and text 10 give a baseline of 12.
      graphics2D.drawGlyphVector(glyphVector, (float) (rectangle2D.getX() + 3), (float) ((getHeight() - ((getHeight() - rectangle2D.getHeight()) / 1.25))));
    }
    else
    {
      super.paintComponent(graphics);
    }

  }
}
