/*
 * Colours each cell's background as the table renders it. A cell in the "Adj. Latitude" or "Adj.
 * Longitude" column turns yellow when its text differs from the same row's "Orig. Latitude" or
 * "Orig. Longitude" cell. All other cells are set to white. Columns are found by their model
 * names, so the matching keeps working after the user drags columns around.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JWHGTViewDataJTable extends JTable
{

	public JWHGTViewDataJTable()
	{
		super();
	}//JWHGTViewDataJTable
	public JWHGTViewDataJTable(TableModel newTableModel)
	{
		super(newTableModel);
	}//JWHGTViewDataJTable
	


	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		// The background is set on every path below, so a yellow left on a reused renderer
		// component by an earlier cell does not carry over.
		Component c = super.prepareRenderer(renderer, row, column);
		
		if(c!=null)
		{
			//Highlight adjusted coordinate cells whose value differs from the original value
			String strColumnName=null;
			Object objOriginalValue=null;
			Object objAdjustedValue=null;
			int i=0;
			boolean blnFoundFlagOriginalValue=false;
			// The model's getColumnName and getValueAt take model indexes, so the view index from
			// the caller must be converted before either is used.
			int intModelColumn=this.convertColumnIndexToModel(column);	//The user may have moved the columns
			
			if(this.getModel()!=null)
			{
				strColumnName=this.getModel().getColumnName(intModelColumn);
			}//if(this.getModel()!=null)
			
			if(strColumnName!=null && strColumnName.equals("Adj. Latitude"))
			{
				
				//Look for the matching original value column
				
				for(i=0;i<this.getModel().getColumnCount() && blnFoundFlagOriginalValue==false;i++)
				{
					// Names are compared exactly and case-sensitively, and the flag ends the loop
					// at the first matching column.
					if((this.getModel().getColumnName(i)).equals("Orig. Latitude"))
					{
						blnFoundFlagOriginalValue=true;
						
						objOriginalValue=this.getModel().getValueAt(row, intModelColumn);
						objAdjustedValue=this.getModel().getValueAt(row, i);
						
						// The values are compared as text, not as numbers, so "12.5" against
						// "12.50" counts as different and turns the cell yellow.
						if(objOriginalValue.toString().equals(objAdjustedValue.toString())==false)
						{
							c.setBackground(Color.yellow);
						}else
						{
							c.setBackground(Color.white);
						}//if(objOriginalValue.toString().equals(objAdjustedValue.toString())==false)
						
					}//if((this.getModel().getColumnName(i)).equals("Orig. Latitude"))
					
				}//for(i=0;i<thi...
				
				
				// With no original column in the model there is nothing to compare against, so the
				// cell stays white.
				if(blnFoundFlagOriginalValue==false)
				{
					c.setBackground(Color.white);
				}//if(blnFoundFlagOriginalValue==false)
				
			}else if(strColumnName!=null && strColumnName.equals("Adj. Longitude"))
			{
				//Look for the matching original value column
				
				for(i=0;i<this.getModel().getColumnCount() && blnFoundFlagOriginalValue==false;i++)
				{
					if((this.getModel().getColumnName(i)).equals("Orig. Longitude"))
					{
						blnFoundFlagOriginalValue=true;
						
						objOriginalValue=this.getModel().getValueAt(row, intModelColumn);
						objAdjustedValue=this.getModel().getValueAt(row, i);
						
						
						if(objOriginalValue.toString().equals(objAdjustedValue.toString())==false)
						{
							c.setBackground(Color.yellow);
						}else
						{
							c.setBackground(Color.white);
						}//if(objOriginalValue.toString().equals(objAdjustedValue.toString())==false)
						
					}//if((this.getModel().getColumnName(i)).equals("Orig. Longitude"))
					
				}//for(i=0;i<thi...
				
				if(blnFoundFlagOriginalValue==false)
				{
					c.setBackground(Color.white);
				}//if(blnFoundFlagOriginalValue==false)
				
			}else
			{
				c.setBackground(Color.white);	
			}//all other columns use the default color
			
			
		}//if(c!=null)
		
		return c;
		
	}//prepareRenderer
	
}//JWHGTViewDataJTable
