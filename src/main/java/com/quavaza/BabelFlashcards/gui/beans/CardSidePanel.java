package com.quavaza.babelFlashcards.gui.beans;

import com.quavaza.babelFlashcards.options.FontOptions;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Panel where the text written on both sides of the flashcard is shown.
 * 
 */
public class CardSidePanel extends JPanel
{

	private JPanel panelComplete;
	private JScrollPane panelCompleteScrollPane;
	private MixedFontSelfRenderingTextPane panelCompleteTextPane;
	private JPanel panelPartial;
	private JScrollPane panelPartialScrollPane1;
	private JScrollPane panelPartialScrollPane2;
	private JScrollPane panelPartialScrollPane3;
	private JScrollPane panelPartialScrollPane4;
	private JScrollPane panelPartialScrollPane5;
	private JScrollPane panelPartialScrollPane6;
	private JScrollPane panelPartialScrollPane7;
	private JScrollPane panelPartialScrollPane8;
	private JScrollPane panelPartialScrollPane9;
	private MixedFontSelfRenderingTextPane panelPartialTextPane1;
	private MixedFontSelfRenderingTextPane panelPartialTextPane2;
	private MixedFontSelfRenderingTextPane panelPartialTextPane3;
	private MixedFontSelfRenderingTextPane panelPartialTextPane4;
	private MixedFontSelfRenderingTextPane panelPartialTextPane5;
	private MixedFontSelfRenderingTextPane panelPartialTextPane6;
	private MixedFontSelfRenderingTextPane panelPartialTextPane7;
	private MixedFontSelfRenderingTextPane panelPartialTextPane8;
	private MixedFontSelfRenderingTextPane panelPartialTextPane9;

	/** Default constructor */
	public CardSidePanel()
	{
		// initComponents has to run first, since it creates the text panes and scroll panes that
		// the calls below link together.
		initComponents();

		this.panelCompleteTextPane.setEnclosingScrollPane(panelCompleteScrollPane);
		
		this.panelPartialTextPane1.setEnclosingScrollPane(panelPartialScrollPane1);
		this.panelPartialTextPane2.setEnclosingScrollPane(panelPartialScrollPane2);
		this.panelPartialTextPane3.setEnclosingScrollPane(panelPartialScrollPane3);
		this.panelPartialTextPane4.setEnclosingScrollPane(panelPartialScrollPane4);
		this.panelPartialTextPane5.setEnclosingScrollPane(panelPartialScrollPane5);
		this.panelPartialTextPane6.setEnclosingScrollPane(panelPartialScrollPane6);
		this.panelPartialTextPane7.setEnclosingScrollPane(panelPartialScrollPane7);
		this.panelPartialTextPane8.setEnclosingScrollPane(panelPartialScrollPane8);
		this.panelPartialTextPane9.setEnclosingScrollPane(panelPartialScrollPane9);
	}

	/**
	 * Sets the text shown in the complete side panel
	 * 
	 * @param text
	 *            text to set. <em>Warning:</em> This method may alter the given
	 *            text.
	 */
	public void setCompletePaneText(String text)
	{
		// text must not be null, because replaceNewLines calls replace on it.
		text = replaceNewLines(text); 
		this.panelCompleteTextPane.setText(text);
		
		// Show the completePanel
		((CardLayout)this.getLayout()).first(this);
	}
	
	/**
	 * Clears all the text shown in the complete side panel
	 */
	public void clearCompletePaneText()
	{
		// The empty append leaves fully opaque foreground attributes past the end of the emptied
		// document, instead of whatever transparency the last appended text had.
		this.panelCompleteTextPane.setText("");
		this.appendCompletePaneText("", 1d);
	}
	
	/**
	 * Appends a String to the text in the complete side panel. The newly
	 * appended String is preceded by {@link String} <code>`;`</code> if the complete
	 * panel is not empty before the append.
	 * 
	 * @param text
	 *            text to append. <em>Warning:</em> This method will alter the
	 *            given text.
	 * @param transparencyValue Transparency value for the newly appended text
	 */
	public void appendCompletePaneText(String text, double transparencyValue)
	{
		text = replaceNewLines(text);
		
		// Gets the attributes of the char at the caret position
		AttributeSet attributes = this.panelCompleteTextPane.
				getCharacterAttributes();
		// The copy keeps the caret's other attributes and only replaces the foreground, which
		// takes the pane's own RGB with the new alpha.
		SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet(
				attributes);
		// Sets the transparency
		int transparencyValueInt = (int) Math.round(transparencyValue * 255);
		StyleConstants.setForeground(simpleAttributeSet, new Color(
				this.panelCompleteTextPane.getForeground().getRed(),
				this.panelCompleteTextPane.getForeground().getGreen(),
				this.panelCompleteTextPane.getForeground().getBlue(),
				transparencyValueInt));
		
		StyledDocument doc = this.panelCompleteTextPane.getStyledDocument();
		
		int oldLength = doc.getLength();
		try
		{
			// The ';' separator is added only when the pane already holds text, and it uses the
			// caret attributes rather than the new transparency.
			if (oldLength > 0)
			{
				doc.insertString(oldLength, ";", attributes);
				doc.insertString(oldLength+1, text, simpleAttributeSet);
			}else
			{
				doc.insertString(oldLength, text, simpleAttributeSet);	
			}
			
			// Applies the new attributes past the end of the text
			doc.setCharacterAttributes(doc.getLength(), 
					doc.getLength()+1, simpleAttributeSet, false);
		}catch (BadLocationException ble)
		{
		}
		;
		
		// Show the completePanel
		((CardLayout)this.getLayout()).first(this);
	}
	
	/**
	 * Replaces the user entered new lines (<code>"&lt;br /&gt;"</code>) with
	 * "line separator + 0x202A".
	 * 
	 * @param text
	 *            text in which to replace the new lines
	 * @return the corrected text
	 */
	protected String replaceNewLines(String text)
	{
		// Each "<br />" becomes the platform line separator followed by U+202A, so "a<br />b"
		// becomes "a", the separator, U+202A, then "b". A null text throws NullPointerException.
		return text.replace("<br />", System.getProperty("line.separator")+'\u202a');
	}

	/**
	 * Sets the text shown in each of the nine panes of the partial side panel
	 * 
	 * @param text
	 *            array with the text to set for each of the partial panels (0,0
	 *            - 0,1 - 0,2 - 1,0 - 1,1 - 1,2 - 2,0 - 2,1 - 2,2)
	 */
	public void setPartialPaneText(String[] text)
	{
		// The caller's array is changed in place. It needs at least nine non-null entries; entries
		// past the ninth are converted but never shown.
		for(int i = 0; i<text.length; i++)
		{
			text[i] = replaceNewLines(text[i]);
		}
		
		// Index order matches the grid: the panes were added to the 3 by 3 GridLayout row by row,
		// so index 0 is top left and 8 is bottom right.
		this.panelPartialTextPane1.setText(text[0]);
		this.panelPartialTextPane2.setText(text[1]);
		this.panelPartialTextPane3.setText(text[2]);
		this.panelPartialTextPane4.setText(text[3]);
		this.panelPartialTextPane5.setText(text[4]);
		this.panelPartialTextPane6.setText(text[5]);
		this.panelPartialTextPane7.setText(text[6]);
		this.panelPartialTextPane8.setText(text[7]);
		this.panelPartialTextPane9.setText(text[8]);
		
		// Show the partialPanel
		((CardLayout)this.getLayout()).last(this);
	}
	
	/**
	 * Clears all the text pane texts
	 */
	public void clearPartialPaneText()
	{
		this.panelPartialTextPane1.setText("");
		this.panelPartialTextPane2.setText("");
		this.panelPartialTextPane3.setText("");
		this.panelPartialTextPane4.setText("");
		this.panelPartialTextPane5.setText("");
		this.panelPartialTextPane6.setText("");
		this.panelPartialTextPane7.setText("");
		this.panelPartialTextPane8.setText("");
		this.panelPartialTextPane9.setText("");
		// As in clearCompletePaneText, an empty opaque append resets the attributes at the end of
		// each pane.
		for(int i = 0; i<9; i++)
		{
			this.appendPartialPaneText(i, "", 1d);
		}
	}
	/**
	 * Appends a String to the text in the desired partial side panel. The newly
	 * appended String is preceded by {@link String} <code>`;`</code> if the desired panel is not empty before the append.
	 * 
	 * @param paneNumber number of the pane: number from 0 to 8 inclusive which represents which of the nine partial panels to add the text to
	 * @param text
	 *            text to append. <em>Warning:</em> This method will alter the
	 *            given text.
	 * @param transparencyValue Transparency value for the newly appended text
	 */
	public void appendPartialPaneText(int paneNumber, String text, double transparencyValue)
	{	
		text = replaceNewLines(text); 
		JTextPane textPane = null;

		// Selects the pane to append
		switch (paneNumber)
		{
		case 0:
			textPane = this.panelPartialTextPane1;
			break;
		case 1:
			textPane = this.panelPartialTextPane2;
			break;
		case 2:
			textPane = this.panelPartialTextPane3;
			break;
		case 3:
			textPane = this.panelPartialTextPane4;
			break;
		case 4:
			textPane = this.panelPartialTextPane5;
			break;
		case 5:
			textPane = this.panelPartialTextPane6;
			break;
		case 6:
			textPane = this.panelPartialTextPane7;
			break;
		case 7:
			textPane = this.panelPartialTextPane8;
			break;
		case 8:
			textPane = this.panelPartialTextPane9;
			break;
		}

		// A paneNumber outside 0 to 8 leaves textPane null; nothing is appended, yet the partial
		// card is still shown.
		if (textPane != null)
		{
			// Gets the attributes of the char at the caret position
			AttributeSet attributes = textPane.getCharacterAttributes();
			SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet(attributes);
			// Sets the transparency
			int transparencyValueInt = (int) Math.round(transparencyValue * 255);
			StyleConstants.setForeground(simpleAttributeSet, new Color(
					textPane.getForeground().getRed(),
					textPane.getForeground().getGreen(),
					textPane.getForeground().getBlue(), transparencyValueInt));

			StyledDocument doc = textPane.getStyledDocument();

			int oldLength = doc.getLength();
			try
			{
				if (oldLength > 0)
				{
					doc.insertString(oldLength, ";", attributes);
					doc.insertString(oldLength + 1, text, simpleAttributeSet);
				} else
				{
					doc.insertString(oldLength, text, simpleAttributeSet);
				}

				// Applies the new attributes past the end of the text
				doc.setCharacterAttributes(doc.getLength(),
						doc.getLength() + 1, simpleAttributeSet,
						false);
			} catch (BadLocationException ble)
			{
			}
			;
		}
		
		// Show the partialPanel
		((CardLayout)this.getLayout()).last(this);
	}

	/**
	 * Sets the font options to use in the text panes of the object
	 * 
	 * @param fontOptions
	 *            font options to use
	 */
	public void setFontOptions(FontOptions fontOptions)
	{
		// All ten panes receive the same FontOptions reference.
		this.panelCompleteTextPane.setFontOptions(fontOptions);
		this.panelPartialTextPane1.setFontOptions(fontOptions);
		this.panelPartialTextPane2.setFontOptions(fontOptions);
		this.panelPartialTextPane3.setFontOptions(fontOptions);
		this.panelPartialTextPane4.setFontOptions(fontOptions);
		this.panelPartialTextPane5.setFontOptions(fontOptions);
		this.panelPartialTextPane6.setFontOptions(fontOptions);
		this.panelPartialTextPane7.setFontOptions(fontOptions);
		this.panelPartialTextPane8.setFontOptions(fontOptions);
		this.panelPartialTextPane9.setFontOptions(fontOptions);
	}

	/**
	 * Changes the font used in the given JTextPane.
	 * 
	 * @param textPane
	 *            JTextPane to modify
	 * @param font
	 *            the new font to set
	 */
	public static void setJTextPaneFont(JTextPane textPane, Font font)
	{
		// The input attributes are changed in place, so the font also applies to text typed into
		// the pane afterwards.
		MutableAttributeSet attrs = textPane.getInputAttributes();

		StyleConstants.setFontFamily(attrs, font.getFamily());
		StyleConstants.setFontSize(attrs, font.getSize());
		StyleConstants.setItalic(attrs, (font.getStyle() & Font.ITALIC) != 0);
		StyleConstants.setBold(attrs, (font.getStyle() & Font.BOLD) != 0);

		StyledDocument doc = textPane.getStyledDocument();
		// The range runs one past getLength so the document's implicit final newline is covered as
		// well.
		doc.setCharacterAttributes(0, doc.getLength() + 1, attrs, false);
	}

	private void initComponents()
	{// GEN-BEGIN:initComponents
		panelComplete = new JPanel();
		panelCompleteScrollPane = new JScrollPane();
		panelCompleteTextPane = new MixedFontSelfRenderingTextPane();
		panelPartial = new JPanel();
		panelPartialScrollPane1 = new JScrollPane();
		panelPartialTextPane1 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane2 = new JScrollPane();
		panelPartialTextPane2 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane3 = new JScrollPane();
		panelPartialTextPane3 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane4 = new JScrollPane();
		panelPartialTextPane4 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane5 = new JScrollPane();
		panelPartialTextPane5 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane6 = new JScrollPane();
		panelPartialTextPane6 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane7 = new JScrollPane();
		panelPartialTextPane7 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane8 = new JScrollPane();
		panelPartialTextPane8 = new MixedFontSelfRenderingTextPane();
		panelPartialScrollPane9 = new JScrollPane();
		panelPartialTextPane9 = new MixedFontSelfRenderingTextPane();
		
		// Card order matters: first() shows the card added first, the complete panel, and last()
		// the one added last, the partial grid.
		setLayout(new CardLayout());
		
		panelCompleteScrollPane.setViewportView(panelCompleteTextPane);
		
		GroupLayout panelCompleteLayout = new GroupLayout(panelComplete);
		panelComplete.setLayout(panelCompleteLayout);
		panelCompleteLayout.setHorizontalGroup(
			panelCompleteLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
				addComponent(panelCompleteScrollPane, GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
		);
		panelCompleteLayout.setVerticalGroup(
			panelCompleteLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
				addComponent(panelCompleteScrollPane, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
		);
		
		// Sets the name to recognize the panel in a CardLayout
		add(panelComplete, "upperPanelCompleteCard");
		
		// GridLayout fills row by row, so the add order of scroll panes 1 to 9 fixes the grid
		// position that setPartialPaneText and appendPartialPaneText index by.
		panelPartial.setLayout(new GridLayout(3, 3));
		
		panelPartialScrollPane1.setViewportView(panelPartialTextPane1);
		panelPartial.add(panelPartialScrollPane1);
		
		panelPartialScrollPane2.setViewportView(panelPartialTextPane2);
		panelPartial.add(panelPartialScrollPane2);
		
		panelPartialScrollPane3.setViewportView(panelPartialTextPane3);
		panelPartial.add(panelPartialScrollPane3);
		
		panelPartialScrollPane4.setViewportView(panelPartialTextPane4);
		panelPartial.add(panelPartialScrollPane4);
		
		panelPartialScrollPane5.setViewportView(panelPartialTextPane5);
		panelPartial.add(panelPartialScrollPane5);
		
		panelPartialScrollPane6.setViewportView(panelPartialTextPane6);
		panelPartial.add(panelPartialScrollPane6);
		
		panelPartialScrollPane7.setViewportView(panelPartialTextPane7);
		panelPartial.add(panelPartialScrollPane7);
		
		panelPartialScrollPane8.setViewportView(panelPartialTextPane8);
		panelPartial.add(panelPartialScrollPane8);
		
		panelPartialScrollPane9.setViewportView(panelPartialTextPane9);
		panelPartial.add(panelPartialScrollPane9);
		
		// Sets the name to recognize the panel in a CardLayout
		add(panelPartial, "upperPanelPartial1Card");
		
	}// GEN-END:initComponents
}
