package com.quavaza.babelFlashcards.gui.beans;

import com.quavaza.babelFlashcards.gui.util.SpecialGraphics;
import com.quavaza.babelFlashcards.options.FontOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * This JTextPane supports mixing fonts for concurrent English and Hebrew
 * characters.
 * 
 * There are two steps to the rendering:
 * 1. The decomposition of characters into English and Hebrew scripts. This is
 * done by parsing Java's text AttributeSet.
 * 2. Then, the text is laid out with a LineBreakMeasurer and drawn centered
 * through a SpecialGraphics instance.
 */
public class MixedFontSelfRenderingTextPane extends JTextPane
{
	protected FontOptions fontOptions;
	
	protected JScrollPane enclosingScrollPane;

	/**
	 * Once set, this size is returned by getPreferredSize in place of the size Swing would
	 * compute, even after the text changes.
	 */
	protected Dimension myPreferredSize = null;

	/**
	 * Outcome of the last non-empty paint; getScrollableTracksViewportHeight reads it, so it
	 * decides whether the pane may grow taller than the viewport.
	 */
	protected boolean needsVerticalScrollBar;

	protected String lastUnattributedString;

	protected AttributedString lastAttributedString;

	public MixedFontSelfRenderingTextPane()
	{
		super();
		needsVerticalScrollBar = false;
		setEditable(false);
		// Starts empty, not null, so the equals check in paintComponent works on the first paint;
		// the null lastAttributedString still forces attribution then.
		lastUnattributedString = "";
	}

	public void setEnclosingScrollPane(JScrollPane pane)
	{
		enclosingScrollPane = pane;
	}
	
	public void setFontOptions(FontOptions fontOptions)
	{
		this.fontOptions = fontOptions;
		// Dropping the cache makes the next paint rebuild the runs with the new Hebrew and Roman
		// fonts.
		lastAttributedString = null;
		lastUnattributedString = "";
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D graphics2D = (Graphics2D) g;

		double neededHeight = 0.0;

		if (getDocument().getLength() > 0)
		{
			int oldCaretPosition = getCaretPosition();
			
			if (isOpaque())
			{
				// paint the background
				Color oldColor = g.getColor();
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(oldColor);
			}
			
			AttributedString attributedString = null;
			String unattributedString = null;
			
			try
			{
				unattributedString = getDocument().getText(0, getDocument()
						.getLength());
			}
			catch (BadLocationException ble)
			{;}
	
			if (lastUnattributedString.equals(unattributedString) && lastAttributedString != null)
			{
				// document is identical, no need to reattribute string
				unattributedString = lastUnattributedString;
				attributedString = lastAttributedString;
			}
			else
			{
				// document has been modified, reattribute string
				attributedString = new AttributedString(unattributedString);
	
				// The document must be a DefaultStyledDocument, or this cast throws.
				Element bidiRoot = ((DefaultStyledDocument) this.getDocument())
						.getBidiRootElement();
				int elementCount = bidiRoot.getElementCount();
	
				// for elements within String
				for (int i = 0; i < elementCount; i++)
				{
					Element bidiLevelElement = bidiRoot.getElement(i);
					// Swing documents end with an implied newline, so the last bidi element can
					// end at length + 1; clamping keeps the offsets inside the AttributedString.
					if (bidiLevelElement.getStartOffset() < getDocument().getLength())
					{
						AttributeSet attrs = bidiLevelElement.getAttributes();
	
						int endOffset = Math.min(bidiLevelElement.getEndOffset(), getDocument().getLength());
						if (bidiLevelElement.getStartOffset() < endOffset)
						{
							Integer bidiLevel = (Integer) attrs
									.getAttribute(StyleConstants.BidiLevel);
	
							if (bidiLevel != null)
								attributedString
										.addAttribute(
												TextAttribute.BIDI_EMBEDDING,
												bidiLevel,
												bidiLevelElement
														.getStartOffset(),
												endOffset);
	
							// An odd bidi embedding level marks a right-to-left run.
							if (bidiLevel != null && bidiLevel.intValue() % 2 == 1)
							{
								// Non-Latin Script (use Hebrew font)
								attributedString.addAttribute(TextAttribute.FONT,
										fontOptions.getHebrewFont(), bidiLevelElement
												.getStartOffset(), endOffset);
							}
							else
							{
								// Latin script
								attributedString.addAttribute(TextAttribute.FONT,
										fontOptions.getRomanFont(), bidiLevelElement
												.getStartOffset(), endOffset);
							}
						}
					}
				} // end for elements in Bidi root
	
				StyledEditorKit styledEditorKit;
				styledEditorKit = this.getStyledEditorKit();
	
				// for elements within Java Attributes
				for (int position = 0; position < (getStyledDocument().getLength()); position = styledEditorKit
						.getCharacterAttributeRun().getEndOffset() + 1)
				{
					Element el;
					AttributeSet attributeSet;
	
					// getCharacterAttributeRun reports the run at the caret, so the caret is moved
					// to each run in turn; this is why it is repositioned afterwards.
					setCaretPosition(position);
					el = styledEditorKit.getCharacterAttributeRun();
					attributeSet = el.getAttributes();
	
					int endOffset = Math.min(el.getEndOffset(), getStyledDocument().getLength());
	
					Color fontColor = StyleConstants
							.getForeground(attributeSet);
	
					if (fontColor != null)
					{
						attributedString.addAttribute(TextAttribute.FOREGROUND,
								fontColor, el.getStartOffset(), endOffset);
					}
				} // end for text elements with attributes
	
				lastUnattributedString = unattributedString;
				lastAttributedString = attributedString;
				// move the caret to the text shown in the middle of the viewport
				Rectangle rect = enclosingScrollPane.getViewport().getViewRect();
				Point centerPoint = new Point((int) rect.getCenterX(), (int) rect.getCenterY());
 
				int closestPosition = viewToModel(centerPoint);
				// viewToModel returns -1 when no model position matches the point.
				if (closestPosition >= 0)
				{
					setCaretPosition(closestPosition);
				}
			}

			neededHeight = getVerticalSize(unattributedString, attributedString, graphics2D);

			boolean tempNeedsVerticalScrollBar;
			if (neededHeight > enclosingScrollPane.getViewport()
					.getExtentSize().height) {
				tempNeedsVerticalScrollBar = true;
			} else {
				tempNeedsVerticalScrollBar = false;
			}

			// resize instead of painting when the preferred height does not
			// match the text; the revalidation leads to another paint
			if (tempNeedsVerticalScrollBar
					&& getPreferredSize().height != (int) Math.ceil(neededHeight)
					)
			{
				// The width follows the viewport so the wrapping width stays in step with it. For
				// example, a needed height of 612.3 gives a preferred height of 613.
				Dimension prefSize = new Dimension(enclosingScrollPane.getViewport()
						.getExtentSize().width, (int) Math.ceil(neededHeight));
				setPreferredSize(prefSize);
				revalidate();
			} 
			else if (!tempNeedsVerticalScrollBar 
					&& getPreferredSize().height > (int) Math.max(enclosingScrollPane.getViewport().getExtentSize().height,
							Math.ceil(neededHeight))
					)
			{
				// Shrinks, but never below the viewport height; for example, viewport 400 and
				// needed 250 give 400.
				Dimension prefSize = new Dimension(enclosingScrollPane.getViewport()
						.getExtentSize().width, (int) Math.max(enclosingScrollPane
						.getViewport().getExtentSize().height, Math
						.ceil(neededHeight)));
				setPreferredSize(prefSize);
				revalidate();
			} else {
				// re-render text
				double yPosition;
				// adjust to center vertically if applicable
				if (neededHeight < enclosingScrollPane.getViewport()
						.getExtentSize().height) {
					// For example, viewport 400 and text 250 start the first line at y = 75.
					yPosition = (enclosingScrollPane.getViewport()
							.getExtentSize().height - neededHeight) / 2;
				} else {
					yPosition = 0;
				}
	
				// Break the string into lines
				int i = 0;
				while (i < unattributedString.length()) {
					// Search for a index where line breaks occur
					int lbIndex = unattributedString.indexOf("\n", i);
					// If none were found, the line is the whole String
					// Otherwise, the line is the whole paragraph
					AttributedCharacterIterator line;
					final boolean addLinebreak;
					if (lbIndex < 0) {
						line = attributedString
								.getIterator(null, i, unattributedString
										.length());
						i = unattributedString.length();
						addLinebreak = false;
					} else {
						line = attributedString.getIterator(null, i, lbIndex + 1);
						// Skip over the line break character.
						i = lbIndex + 1;
						addLinebreak = true;
					}
	
					// Pass the line to LineBreakMeasurer
					LineBreakMeasurer lineMeasurer;
					 lineMeasurer = new LineBreakMeasurer(line,
										new FontRenderContext(graphics2D
												.getFontRenderContext()
												.getTransform(), true, true)
					);
					// Keep measuring chunks of text until we fill the line
					TextLayout layout = null;
					// Uses the same width as getVerticalSize, so the measured height matches the
					// wrapped lines drawn here.
					float wrappingWidth = getSize().width - 5;
					while (lineMeasurer.getPosition() < line.getEndIndex()) {
						// get the new "chunk" of text and advance earmark
						layout = lineMeasurer.nextLayout(wrappingWidth);
						// increment y position to move ahead vertically
						// since layout does not include leading, will have
						// to add in manually
						yPosition += layout.getAscent();
						// Centres each wrapped line on its own; for example, width 300 and advance
						// 200 give dx = 50.
						double dx = (getSize().width - layout.getAdvance()) / 2;
						// render glyphs/characters of chunk
						SpecialGraphics specialGraphics = new SpecialGraphics(
								graphics2D, fontOptions);
						layout.draw(specialGraphics, (float) dx, (float) yPosition);
	
						yPosition += (layout.getDescent() + layout.getLeading());
					} // end layout sub-paragraph
				} // end main layout loop
			} // end paint
			
			// Stored only after the resize decision, so a revalidation triggered above is judged
			// against the previous value until the next paint.
			needsVerticalScrollBar = tempNeedsVerticalScrollBar;
		}
		else
		{
			// document is empty
			if (needsVerticalScrollBar)
			{
				// looks like we need to remove it and force a resize
				Dimension prefSize = new Dimension(enclosingScrollPane.getViewport()
						.getExtentSize().width, enclosingScrollPane.getViewport()
						.getExtentSize().height);
				setPreferredSize(prefSize);
				needsVerticalScrollBar = false;
				revalidate();
			}

			// go ahead and render as usual
			super.paintComponent(g);
		}
	}

	/**
	 * Returning false while the text overflows lets the pane be taller than the viewport, which
	 * makes the vertical scroll bar appear.
	 */
	public boolean getScrollableTracksViewportHeight()
	{
		boolean returnValue;
		if (needsVerticalScrollBar)
		{
			returnValue = false;
		}
		else
		{
			returnValue = super.getScrollableTracksViewportHeight();
		}
		return returnValue;
	}

	/**
	 * Matches the viewport extent when a scroll pane is attached, so the pane fills it without a
	 * horizontal scroll bar.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension returnValue;
		if (enclosingScrollPane != null)
		{
			returnValue = enclosingScrollPane.getViewport().getExtentSize();
		}
		else
		{
			returnValue = super.getPreferredScrollableViewportSize();
		}
		return returnValue;
	}

	/**
	 * Sums ascent, descent and leading of every wrapped line at the component width minus 5; an
	 * empty string gives 0.
	 */
	protected double getVerticalSize(String unattributedString,
			AttributedString attributedString, Graphics2D graphics2D)
	{
		double neededHeight;
		neededHeight = 0;
		// Break the string into lines
		int i = 0;
		while (i < unattributedString.length()) {
			// Search for a index where line breaks occur
			int lbIndex = unattributedString.indexOf("\n", i);
			// If none were found, the line is the whole String
			// Otherwise, the line is the whole paragraph
			AttributedCharacterIterator line;
			final boolean addLinebreak;
			if (lbIndex < 0) {
				line = attributedString.getIterator(null, i, unattributedString
						.length());
				i = unattributedString.length();
				addLinebreak = false;
			} else {
				line = attributedString.getIterator(null, i, lbIndex + 1);
				// Skip over the line break character.
				i = lbIndex + 1;
				addLinebreak = true;
			}

			// Pass the line to LineBreakMeasurer
			LineBreakMeasurer lineMeasurer;
			lineMeasurer = new LineBreakMeasurer(line, graphics2D
					.getFontRenderContext());

			// Keep measuring chunks of text until we fill the line
			TextLayout layout = null;
			float wrappingWidth = getSize().width - 5;
			while (lineMeasurer.getPosition() < line.getEndIndex()) {
				// get the new "chunk" of text and advance earmark
				layout = lineMeasurer.nextLayout(wrappingWidth);
				// since layout does not include leading, will have
				// to add in manually
				neededHeight += (layout.getAscent() + layout.getDescent() + layout
						.getLeading());
			}
		}
		return neededHeight;
	}

	public void setPreferredSize(Dimension preferredSize)
	{
		super.setPreferredSize(preferredSize);
		myPreferredSize = preferredSize;
	}

	/**
	 * An explicitly set size takes precedence over the computed one.
	 */
	public Dimension getPreferredSize()
	{
		Dimension returnValue;
		if (myPreferredSize != null)
		{
			returnValue = myPreferredSize;
		}
		else
		{
			returnValue = super.getPreferredSize();
		}
		return returnValue;
	}

}
