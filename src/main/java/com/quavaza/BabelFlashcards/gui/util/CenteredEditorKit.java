package com.quavaza.babelFlashcards.gui.util;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A StyledEditorKit whose text is centred vertically in the pane. Horizontal centring is left to
 * the paragraph alignment attribute.
 */
public class CenteredEditorKit extends StyledEditorKit {
	private static final long serialVersionUID = 1L;

	public ViewFactory getViewFactory() {
		final ViewFactory styledViewFactory = super.getViewFactory();
		return new ViewFactory() {
			public View create(Element element) {
				// The section holds the paragraphs, so centring it centres the whole text.
				if (AbstractDocument.SectionElementName.equals(element.getName()))
					return new CenteredBoxView(element);
				return styledViewFactory.create(element);
			}
		};
	}

	/**
	 * Lays its paragraphs out from the top, then moves them all down by half the unused height.
	 * For example, a pane 100 high holding 40 of text starts the text at y = 30.
	 */
	protected static class CenteredBoxView extends BoxView {
		public CenteredBoxView(Element element) {
			super(element, View.Y_AXIS);
		}

		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);
			int textHeight = 0;
			for (int span : spans)
				textHeight += span;
			// Text taller than the pane stays at the top.
			int shift = Math.max(0, (targetSpan - textHeight) / 2);
			for (int i = 0; i < offsets.length; i++)
				offsets[i] += shift;
		}
	}
}
