/*
 * Shows a list whose rows are drawn as check boxes ticked when the row is selected. It replaces
 * the list UI's mouse handling so that a left click toggles one row instead of replacing the
 * selection, and shift-click adds the range from the anchor. Press marks the selection as
 * adjusting and release clears that mark, so selection listeners can wait for the final state.
 */
package com.selmedor.xl.gui.base;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

public class tcCheckList extends tcDataList {

	/**
	 * Self-reference read by the inner mouse handler; it is set at the end of the constructor,
	 * before any mouse event can arrive.
	 */
	tcCheckList ioCheckList = null;

	public tcCheckList() {
		super();
		setCellRenderer(new CustomCellRenderer());
		setUI(new CustomUI());
		// Multiple-interval mode is needed so that toggling rows can leave several separate rows
		// ticked.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		ioCheckList = this;
	}

	class CustomCellRenderer extends tcCheckBox implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
							      int index,
							      boolean pbSelected,
							      boolean cellHasFocus) {

			// List values must be Strings, or this cast throws ClassCastException.
			setText((String)value);
			if (pbSelected) {
				setSelected(true);
			}
			else {
				setSelected(false);
			}

			// Transparent so the list's own background shows behind each check box.
			setOpaque(false);
			return this;
		}
	}

	class CustomUI extends javax.swing.plaf.basic.BasicListUI {
		/**
		 * Replaces BasicListUI's default handler, so plain clicks toggle rows rather than select
		 * one.
		 */
		protected  MouseInputListener createMouseInputListener() {
			return new CustomMouseInputHandler();
		}


		public class CustomMouseInputHandler implements MouseInputListener {

			public void mouseClicked(MouseEvent e) {}
			public void mouseDragged(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mouseMoved(MouseEvent e) {}

			public void mousePressed(MouseEvent e) {
				if(!SwingUtilities.isLeftMouseButton(e)) {
					return;
				}

				if(!ioCheckList.isEnabled()) {
					return;
				}

				// Only left clicks on an enabled list reach this point.
				if(!ioCheckList.hasFocus()) {
					ioCheckList.requestFocus();
				}

				int mnRow = ioCheckList.locationToIndex(e.getPoint());

				// A result of -1 means no row was found at the point, and the selection is left
				// alone.
				if(mnRow != -1) {
					ioCheckList.setValueIsAdjusting(true);
					int anchorIndex = ioCheckList.getAnchorSelectionIndex();

					// Shift with anchor 2 and click on row 5 adds rows 2 to 5 and keeps earlier
					// rows ticked; without an anchor, shift-click toggles like a plain click.
					if(e.isShiftDown() && anchorIndex != -1) {
						ioCheckList.addSelectionInterval(anchorIndex, mnRow);
					}
					else {
						if(ioCheckList.isSelectedIndex(mnRow)) {
							ioCheckList.removeSelectionInterval(mnRow, mnRow);
						}
						else {
							ioCheckList.addSelectionInterval(mnRow, mnRow);
						}
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				if(!SwingUtilities.isLeftMouseButton(e)) {
					return;
				}

				// This clears the adjusting mark set on press, even when the press hit no row.
				ioCheckList.setValueIsAdjusting(false);
			}
		}
	}
}
