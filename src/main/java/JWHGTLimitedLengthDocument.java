/*
 * Caps the total length of a Swing text document: an insertion is kept whole only if the current
 * length plus the new text fits maxLength. Otherwise it beeps and drops the whole insertion, so
 * with a limit of 3 and "12" present, inserting "34" is rejected rather than cut.
 */
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JWHGTLimitedLengthDocument extends PlainDocument {
	private int maxLength;

	public JWHGTLimitedLengthDocument(int len) {
		this.maxLength = len;
	}

	public JWHGTLimitedLengthDocument() {
		this.maxLength = 3;
	}

	void setMaxLength(int len) {
		this.maxLength = len;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if ((getLength() + str.length()) <= maxLength) {
			super.insertString(offs, str, a);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
