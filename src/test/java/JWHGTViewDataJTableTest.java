import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Highlighting of GPS adjusted positions in the view's table, without a window.
 */
public class JWHGTViewDataJTableTest {

	/**
	 * prepareRenderer applies the table's background for each cell, which a renderer alone would
	 * not show.
	 */
	static Color background(JWHGTViewDataJTable table, int row, int column) {
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground();
	}

	@Test
	public void onlyChangedAdjustedPositionsAreYellow() {
		JWHGTViewDataTabMod model = new JWHGTViewDataTabMod();
		for (String strColumn : new String[] {"Orig. Latitude", "Adj. Latitude", "Orig. Longitude", "Adj. Longitude"}) {
			model.addColumn(strColumn);
		}
		Vector vecRows = new Vector();
		vecRows.add(new Vector(Arrays.asList("1.0", "2.0", "3.0", "4.0")));
		// Adjusted values equal to the originals must stay white.
		vecRows.add(new Vector(Arrays.asList("1.0", "1.0", "3.0", "3.0")));
		model.fillTable(vecRows);
		JWHGTViewDataJTable table = new JWHGTViewDataJTable(model);

		for (int intColumn : new int[] {1, 3}) {
			assertEquals(Color.yellow, background(table, 0, intColumn));
			assertEquals(Color.white, background(table, 1, intColumn));
		}
		// After the user moves "Adj. Latitude" to the front, the highlight moves with it
		table.moveColumn(1, 0);
		assertEquals(Color.yellow, background(table, 0, 0));
		assertEquals(Color.white, background(table, 0, 1));
	}
}
