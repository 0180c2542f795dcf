import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class JWHGTViewDataTabMod extends AbstractTableModel
{
	ArrayList arrlColumnNames=new ArrayList(2);
	private Vector vecData=new Vector();
	
	public JWHGTViewDataTabMod()
	{
		super();
	}//JWHGTViewDataTabMod
	
	
	/**
	 * Each row is rebuilt with exactly one entry per defined column, so columns added after this
	 * call have no data in existing rows.
	 */
	private Vector doVectorConversions(Vector p_vecIncomingData)	//All column names must be defined before this method is run
	{	
		Vector vecResults=new Vector();
		Vector vecValues=null;
		
		if(p_vecIncomingData!=null && p_vecIncomingData.size()>0)
		{
			int i=0; //Row loop counter
			int x=0; //Column loop counter
      		
			for(i=0;i<p_vecIncomingData.size();i++)
			{
				vecValues=new Vector();
        			
				for(x=0;x<this.arrlColumnNames.size();x++)
				{
					vecValues.add(JWHGTUtil.getVecFieldEntry(p_vecIncomingData,i,x));	            
				}//for(x=0;x<this.arrlColumnNames.size();x++)
	        		
				vecResults.add(vecValues);
			}//for(i=0;i<p_vecIncomingData.size();i++)
           		
		}//if(p_vecIncomingData!=null && p_vecIncomingData.size()>0)  
		
		return vecResults;
     		
	}//doVectorConversions 
	
	

public void fillTable(Vector p_vecIncomingData)
{
	
	this.vecData=doVectorConversions(p_vecIncomingData);

	this.fireTableDataChanged();	//Update Table Contents
	
}//fillTable


public void tableUpdated(Vector p_vecIncomingData)	//Update Table Contents
{

	// The replaced rows are reported as updated, inserted or deleted depending on whether the new
	// row count is the same, larger or smaller than before; the range reported is all rows, the
	// added rows or the removed rows.
	if(this.vecData.size()==p_vecIncomingData.size())
	{
		//Replace the data and update the rows
		this.vecData=doVectorConversions(p_vecIncomingData);
		
		this.fireTableRowsUpdated(0,this.vecData.size()-1);
		
	}else if(this.vecData.size()<p_vecIncomingData.size())
	{
		//Add new data to the table
		int intFirstNewRow=this.vecData.size();
		this.vecData=doVectorConversions(p_vecIncomingData);
		
		this.fireTableRowsInserted(intFirstNewRow,this.vecData.size()-1);
		
	}else if(this.vecData.size()>p_vecIncomingData.size())
	{
		//Remove data from the table
		int intLastOldRow=this.vecData.size()-1;
		this.vecData=doVectorConversions(p_vecIncomingData);
		
		this.fireTableRowsDeleted(this.vecData.size(),intLastOldRow);
		
	}//if(this.vecData.size()==p_vecIncomingData.size())
	
}//tableUpdated

public void tableCleared()
{
	
	// Column names are kept; only rows are removed.
	this.vecData.clear();
	
	this.fireTableDataChanged();	//Update Table Contents
	
}//tableCleared


	
//Return the number of columns
@Override
public int getColumnCount()
{
   return(this.arrlColumnNames.size());
}//getColumnCount 


public void addColumn(String p_strColumnName)
{
	//Add the name to our column names
	this.arrlColumnNames.add(p_strColumnName);
}


//Return the number of rows	
@Override
public int getRowCount()
{
   return(this.vecData.size());
}//getRowCount 
   
//Return a column name based on a column number
@Override
public String getColumnName(int p_intColumnNumber)
{	
     return(this.arrlColumnNames.get(p_intColumnNumber).toString());
}//getColumnName

//Return the value at the specified row and column	
@Override
public Object getValueAt(int p_intRow, int p_intColumn)
{
	return(JWHGTUtil.getVecFieldEntry(this.vecData,p_intRow,p_intColumn));
}//getValueAt
   
@Override
public boolean isCellEditable(int p_intRow, int p_intColumn)
{
	return(false);
}


//Given a column number, return the wrapper class of the type of data we are storing
@Override
public Class getColumnClass(int p_intColumnNumber)
{
	//Use the class of the value in the first row
	Object objTemp=null;
	// The class is taken from row 0, so for an empty table String is reported and the column is
	// rendered as text.
	objTemp=this.getValueAt(0,p_intColumnNumber);
	
	if(objTemp!=null)
	{
     return(objTemp.getClass());
	}else
	{
	    return(new String("").getClass());	//Default to string but the column may be a decimal field
	}//if(objTemp!=null)
	
}//getColumnClass

	
//Cells are not editable, so values are not set
@Override
public void setValueAt(Object p_objValue, int p_intRow, int p_intColumn)
{   
}//setValueAt

}//JWHGTViewDataTabMod
