/*
 * Maps a type name, compared case-insensitively, to a Swing input component for entering a value
 * of that type. The result is a True/False radio pair, a date field, or a tcTextField whose
 * document is set up to check input. Unknown names return null.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class tcLitFactory {

	/**
	 *   Don't let anyone instantiate this class.
	 */
	private tcLitFactory() {
	}

    /**
     * The checks are separate ifs rather than else-ifs, but the names are distinct, so at most one
     * branch matches. A null psLitType throws NullPointerException at the first comparison. The
     * text-field branches cast the document to tcVariantDocument, so tcTextField must supply that
     * document type.
     */
    public static JComponent getLitField(String psLitType){
		JComponent retComp = null;
		if(psLitType.equalsIgnoreCase("Boolean")){
			// Create a group of two radiobuttons to show possible alternatives.
			tcRadioButton btTrue = new tcRadioButton();
			tcRadioButton btFalse = new tcRadioButton();
			tcGroupPanel pnlRadioButton = new tcGroupPanel();
			pnlRadioButton.setVisible(true);
			btFalse.setSelectedValue("FALSE");
			btFalse.setText("False");
			btTrue.setSelectedValue("TRUE");
			btTrue.setText("True");
			btFalse.setSelected(false);
			// True starts selected, so the panel always offers a value; the False button is placed
			// 60 units to its right in the XYLayout.
			btTrue.setSelected(true);
			pnlRadioButton.setLayout(new XYLayout());
			pnlRadioButton.add(btTrue, new XYConstraints(0, 0, -1, -1));
			pnlRadioButton.add(btFalse, new XYConstraints(60, 0, -1, -1));
			retComp = pnlRadioButton;
		}
		if(psLitType.equalsIgnoreCase("Date")){
			retComp = new tcDateFieldWithDialog();
		}
		if(psLitType.equalsIgnoreCase("Byte")){
			retComp = new tcTextField();
			JTextField txtFld = (JTextField) retComp;
			((tcVariantDocument) txtFld.getDocument()).setCheckNumber(true);
			((tcVariantDocument) txtFld.getDocument()).setNumberType(2);
		}
		// Each numeric branch turns on number checking and passes its own number type code.
		if(psLitType.equalsIgnoreCase("Integer")){
			retComp = new tcTextField();
			JTextField txtFld = (JTextField) retComp;
			((tcVariantDocument) txtFld.getDocument()).setCheckNumber(true);
			((tcVariantDocument) txtFld.getDocument()).setNumberType(7);
		}
		if(psLitType.equalsIgnoreCase("Long")){
			retComp = new tcTextField();
			JTextField txtFld = (JTextField) retComp;
			((tcVariantDocument) txtFld.getDocument()).setCheckNumber(true);
			((tcVariantDocument) txtFld.getDocument()).setNumberType(8);
		}
		if(psLitType.equalsIgnoreCase("Double")){
			retComp = new tcTextField();
			JTextField txtFld = (JTextField) retComp;
			((tcVariantDocument) txtFld.getDocument()).setCheckNumber(true);
			((tcVariantDocument) txtFld.getDocument()).setNumberType(5);
		}
		if(psLitType.equalsIgnoreCase("Float")){
			retComp = new tcTextField();
			JTextField txtFld = (JTextField) retComp;
			((tcVariantDocument) txtFld.getDocument()).setCheckNumber(true);
			((tcVariantDocument) txtFld.getDocument()).setNumberType(6);
		}
		if(psLitType.equalsIgnoreCase("Short")){
			retComp = new tcTextField();
			JTextField txtFld = (JTextField) retComp;
			((tcVariantDocument) txtFld.getDocument()).setCheckNumber(true);
			((tcVariantDocument) txtFld.getDocument()).setNumberType(9);
		}
		// Length checking is switched on with a maximum of one character.
		if(psLitType.equalsIgnoreCase("Character")){
		    //singular char
			retComp = new tcTextField();
			JTextField txtFld = (JTextField) retComp;

			((tcVariantDocument) txtFld.getDocument()).setMaxLength(1);
			((tcVariantDocument) txtFld.getDocument()).setCheckLength(true);
		}
		// Plain text gets an unrestricted field with no checks configured.
		if(psLitType.equalsIgnoreCase("String")){
			//String
			retComp = new tcTextField();
		}
		return retComp;
}


}
