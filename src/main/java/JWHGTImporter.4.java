import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class JWHGTImporter implements Runnable
{	
	private JWHGT myMainApp;
	private JFrame jframeGuiOwner;
	private boolean boolConsoleMode = false;
	private JTextArea jtextareaStatus;
	
	private JWHGTGpxHeader gpxhdGpxHeader = null;
	private Vector vecGpxRecords = null;
	
	private int intNumTotalRecords; //Total number of processed records
	private int intNumSuccess;
	
	private File filSourceFile;

	private boolean boolLog = false;
	BufferedWriter bwLog = null;

	/**
	 * Imports the GPX file in filSourceFile and returns true only when preprocessing, header
	 * parsing and record parsing all succeed. Progress goes to jtextareaStatus outside console
	 * mode and to bwLog when boolLog is set.
	 */
	public boolean runGPXImport()
	{
		boolean boolResult = false;
		String strStatusReport;
		
		/*
		 * Init Header and Record Vector
		 */
		if(myMainApp != null)
		{
			// The main application's header and records are cleared first so a failed import never
			// leaves data from an earlier file in place.
			myMainApp.setGpxHeader(null);
		}

		if(myMainApp != null)
		{
			myMainApp.setVecGpxRecords(null);
		}
		
		/*
		 * Init local variables
		 */
		FileInputStream fis = null;
		BufferedReader br = null;
		String strXmlEncoding = "";
		JWHGTTagParser xmltp = null;
		Hashtable htXmlTagAttributes = null;
		String strTempXmlTagValue;

		int intFileBufferSize = 52428800; //50 MByte Buffer to read input file
		int intCharactersRead = 0;
		char[] auchFileBuffer;		
		try
		{
			// Check if file is valid and has expected file format extension
			if((this.filSourceFile.isFile() == true)
				&& (this.filSourceFile.exists() == true)
				&& (JWHGTUtil.getFileExtension(this.filSourceFile).toLowerCase()
					.equals(JWHGT.strarrGpxImportFileFormatExtensions[0])))
			{
				try
				{
					// Create File Input Stream
					fis = new FileInputStream(this.filSourceFile);
					
					// Create BufferedReader with UTF-8 encoding
					br = new BufferedReader(new InputStreamReader(fis, "UTF-8")); 
												
					// Create buffer and read input file to the end
					intFileBufferSize = 52428800; //50 MByte buffer
					auchFileBuffer = new char[intFileBufferSize];
					// One read call fills at most 52428800 chars; a longer file is parsed only up
					// to that point, and a short read from the reader also truncates the text.
					intCharactersRead = br.read(auchFileBuffer, 0, intFileBufferSize);

					// A read result of 0 or -1 is treated as an empty source file.
					if(intCharactersRead > 0)
					{
						// The parser is built from the UTF-8 decode first so the encoding
						// attribute of the <?xml ... ?> declaration can be read; the declared
						// encoding is only known after this first pass.
						xmltp = new JWHGTTagParser(new String(auchFileBuffer, 0, intCharactersRead));
						
						// Close streams
						if(br != null) { br.close(); br = null; }
						if(fis != null) { fis.close(); fis = null; }
						auchFileBuffer = null;

						/*
						 * If the <?xml ... ?> tag provides an "encoding" attribute naming one of the
						 * known encodings other than UTF-8, the file is read again with that encoding.
						 */
						strXmlEncoding = "";
						
						// Reads the value of the ?xml tag; a null result means no declaration was
						// found and the file stays decoded as UTF-8.
						strTempXmlTagValue = xmltp.readNextTagValue("?xml", 2, true);
						htXmlTagAttributes = null;
							
						if(strTempXmlTagValue != null)
						{
							htXmlTagAttributes = xmltp.getHtTagAttributes();
							
							if(htXmlTagAttributes != null)
							{
								// Attribute lookup ignores case, so "Encoding" or "ENCODING" are
								// matched as well.
								Object objEncodingValue = JWHGTUtil.getHTValueCaseInsensitive(htXmlTagAttributes, "encoding");
								if(objEncodingValue != null)
								{
									strTempXmlTagValue = objEncodingValue.toString();
									
									if((strTempXmlTagValue != null) && (strTempXmlTagValue.length() > 0))
									{
										// Normalised to upper case so "utf-16le" or " iso-8859-1 "
										// compare equal to the known names.
										strTempXmlTagValue = strTempXmlTagValue.trim().toUpperCase();
										if(strTempXmlTagValue.equals("ISO-8859-1"))
										{
											strXmlEncoding = "ISO-8859-1";
										}
										else if(strTempXmlTagValue.equals("UTF-8"))
										{
											strXmlEncoding = "UTF-8";
										}
										else if(strTempXmlTagValue.equals("UTF-16"))
										{
											strXmlEncoding = "UTF-16";
										}
										else if(strTempXmlTagValue.equals("UTF-16LE"))
										{
											strXmlEncoding = "UTF-16LE";
										}
										else if(strTempXmlTagValue.equals("UTF-16BE"))
										{
											strXmlEncoding = "UTF-16BE";
										}
										else if(strTempXmlTagValue.equals("US-ASCII"))
										{
											strXmlEncoding = "US-ASCII";
										}

										// Only a recognised encoding other than UTF-8 triggers a
										// second read; an unknown or missing encoding value leaves
										// strXmlEncoding empty and keeps the UTF-8 text already
										// loaded.
										if((strXmlEncoding.length() > 0)
											&& (strXmlEncoding.equals("UTF-8") == false))
										{
											//Open File with different encoding indicated by value of encoding attribute
											fis = new FileInputStream(this.filSourceFile);
											// Create BufferedReader with special encoding
											br = new BufferedReader(new InputStreamReader(fis, strXmlEncoding)); 
														
											// Create buffer and read input file to the end
											intFileBufferSize = 52428800; //50 MByte buffer
											auchFileBuffer = new char[intFileBufferSize];
											intCharactersRead = br.read(auchFileBuffer, 0, intFileBufferSize);

											if(intCharactersRead > 0)
											{
												// The existing parser is reused and only its text is
												// replaced, so any parser state left by reading the
												// ?xml tag carries over to preprocessing. If this
												// second read returns nothing, the UTF-8 text stays
												// in place and the streams are left for the close at
												// the end of the try block.
												xmltp.setStrText(new String(auchFileBuffer, 0, intCharactersRead));
												
												// Close streams
												if(br != null) { br.close(); br = null; }
												if(fis != null) { fis.close(); fis = null; }
												auchFileBuffer = null;
												
												if((boolConsoleMode == false) && (jtextareaStatus != null))
												{
													jtextareaStatus.append("Special XML encoding: " + strXmlEncoding + "\n");
													jtextareaStatus.append("Re-open GPX file with " + strXmlEncoding + " encoding.\n\n");												
												}
											}
										}
									}
								}
								
							}
						}
						/*
						 * End of special encoding handling
						 */
						
						
						/*
						 * Preprocess imported GPX-file
						 */
						strStatusReport = "Start preprocessing GPX file.";
						if((boolConsoleMode == false) && (jtextareaStatus != null))
						{
							jtextareaStatus.append("\n" + strStatusReport + "\n");											
						}
						if(boolLog == true)
						{
							this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
							this.bwLog.newLine();
							this.bwLog.flush();
						}
						
						// Preprocessing must succeed before header or records are parsed; a false
						// result aborts the import with a message about XML compliance.
						if(xmltp.preprocessText() == true)
						{
							strStatusReport = "GPX file preprocessed successfully.";
							if((boolConsoleMode == false) && (jtextareaStatus != null))
							{
								jtextareaStatus.append(strStatusReport + "\n\n");											
							}
							if(boolLog == true)
							{
								this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
								this.bwLog.newLine();
								this.bwLog.flush();
							}

							/*
							 * Parse header information from GPX-file
							 */
							strStatusReport = "Start parsing GPX header information.";
							if((boolConsoleMode == false) && (jtextareaStatus != null))
							{
								jtextareaStatus.append("\n" + strStatusReport + "\n\n");											
							}
							if(boolLog == true)
							{
								this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
								this.bwLog.newLine();
								this.bwLog.flush();
							}
							
							// Header parsing fills this.gpxhdGpxHeader; both the returned flag and
							// a non-null header are required before records are parsed.
							if((this.parseGPXHeader(xmltp) == true) && (this.gpxhdGpxHeader != null))
							{
									if(boolLog == true)
									{
			    						this.bwLog.write("XML Version: " + this.gpxhdGpxHeader.getStrXmlVersion());
	    								this.bwLog.newLine();
			    						this.bwLog.write("XML Encoding: " + this.gpxhdGpxHeader.getStrXmlEncoding());
	    								this.bwLog.newLine();
	    								this.bwLog.write("GPX Version: " + this.gpxhdGpxHeader.getStrGpxVersion());
	    								this.bwLog.newLine();
	    								this.bwLog.write("GPX Creator: " + this.gpxhdGpxHeader.getStrGpxCreator());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Name: " + this.gpxhdGpxHeader.getStrName());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Description: " + this.gpxhdGpxHeader.getStrDescription());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Author Name: " + this.gpxhdGpxHeader.getStrAuthorName());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Link URL: " + this.gpxhdGpxHeader.getStrLinkUrl());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Link Text: " + this.gpxhdGpxHeader.getStrLinkText());
	    								this.bwLog.newLine();
			    						
	    								String strOutput;

			    						Vector vecWaypointRecords = this.gpxhdGpxHeader.getVecWaypointRecords();
			    						JWHGTGpxWaypointRecord gpxwr;
			    						
			    						// The null check on the vector is part of the loop
			    						// condition, so a header without waypoints logs no
			    						// waypoint lines.
			    						for(int i = 0; ((vecWaypointRecords != null) && (i < vecWaypointRecords.size())); i++)
			    						{
			    							gpxwr = (JWHGTGpxWaypointRecord)vecWaypointRecords.get(i);
			    							
			    							if(gpxwr != null)
			    							{
			    								strOutput = "Waypoint " + gpxwr.getIntRecordNumber() + ":  ";
			    								
			    								strOutput = strOutput + "Latitude: " + gpxwr.getDoubleLatitudeValue() + "  ;  ";
				    							strOutput = strOutput + "Longitude: " + gpxwr.getDoubleLongitudeValue() + "  ;  ";
			    								
			    								strOutput = strOutput + "Date/Time: " + JWHGTUtil.dateToString(gpxwr.getDateTimeValue()) + " " + JWHGTUtil.dateTimeToString(gpxwr.getDateTimeValue()) + "  ;  ";
			    								strOutput = strOutput + "Name: " + gpxwr.getStrNameValue();

			    								this.bwLog.write(strOutput);
			    								this.bwLog.newLine();
			    							}
			    						}
	    						}
								
								strStatusReport = "GPX header information parsed successfully.";
								if((boolConsoleMode == false) && (jtextareaStatus != null))
								{
									jtextareaStatus.append("\n" + strStatusReport + "\n\n");								
								    // Moves the caret to the end so the status area scrolls to the
								    // newest text; length() - 1 assumes the area is not empty,
								    // which holds because text was just appended.
								    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								}
								if(boolLog == true)
								{
									this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
									this.bwLog.newLine();
									this.bwLog.flush();
								}
								

								/*
								 * Parse data records from GPX-file
								 */
								strStatusReport = "Start parsing GPX data records.";
								if((boolConsoleMode == false) && (jtextareaStatus != null))
								{
									jtextareaStatus.append("\n" + strStatusReport + "\n");											
								    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								}
								if(boolLog == true)
								{
									this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
									this.bwLog.newLine();
									this.bwLog.flush();
								}
								// Records are parsed only after a successful header, and
								// this.vecGpxRecords must be non-null for the import to count as
								// successful.
								if((this.parseGPXRecords(xmltp) == true) && (this.vecGpxRecords != null))
								{
									strStatusReport = "GPX data records parsed successfully.";
									if((boolConsoleMode == false) && (jtextareaStatus != null))
									{
										jtextareaStatus.append("\n" + strStatusReport + "\n\n");
									    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								    }
									if(boolLog == true)
									{
										this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
										this.bwLog.newLine();

										this.bwLog.write("Total processed records: " + this.intNumTotalRecords);
										this.bwLog.newLine();

										this.bwLog.write("Successfully parsed records: " + this.intNumSuccess);
										this.bwLog.newLine();
										this.bwLog.flush();
									}
									
									/*
									 * Pass header and GPX record vector to the main application
									 */
									if((this.gpxhdGpxHeader != null) && (myMainApp != null))
									{
										myMainApp.setGpxHeader(this.gpxhdGpxHeader);
									}
									
									// An empty record vector is not passed on, so the main
									// application keeps the null set at the start of the import.
									if((this.vecGpxRecords != null) && (this.vecGpxRecords.isEmpty() == false) && (myMainApp != null))
									{
										myMainApp.setVecGpxRecords(this.vecGpxRecords);
									}									
									
									boolResult = true;
									strStatusReport = "GPX file import finished successfully.";
									if((boolConsoleMode == false) && (jtextareaStatus != null))
									{
										jtextareaStatus.append("\n" + strStatusReport + "\n");											
									    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
									}
									if(boolLog == true)
									{
										this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
										this.bwLog.newLine();
										this.bwLog.flush();								
									}
								}
								else
								{
									strStatusReport = "Import aborted. Parsing GPX data records was not successful.";
									// In GUI mode errors beep and show a modal dialog owned by
									// jframeGuiOwner; in console mode they only go to standard
									// output.
									if(boolConsoleMode == false)
									{
										java.awt.Toolkit.getDefaultToolkit().beep();
										javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
										if(jtextareaStatus != null)
										{
											jtextareaStatus.append("\n" + strStatusReport + "\n");
										}
									}
									else
									{
										System.out.println(strStatusReport);
									}
									if(boolLog == true)
									{
										this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
										this.bwLog.newLine();
										this.bwLog.flush();					
									}
								}
								
							}
							else
							{
								strStatusReport = "Import aborted. Parsing GPX Header data was not successful.";
								if(boolConsoleMode == false)
								{
									java.awt.Toolkit.getDefaultToolkit().beep();
									javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
									if(jtextareaStatus != null)
									{
										jtextareaStatus.append("\n" + strStatusReport + "\n");
									}
								}
								else
								{
									System.out.println(strStatusReport);
								}
								if(boolLog == true)
								{
									this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
									this.bwLog.newLine();
									this.bwLog.flush();					
								}
							}
						}
						else
						{
							strStatusReport = "Import aborted. Preprocessing GPX file was not successful. File contains major errors regarding XML compliance.";
							if(boolConsoleMode == false)
							{
								java.awt.Toolkit.getDefaultToolkit().beep();
								javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
								if(jtextareaStatus != null)
								{
									jtextareaStatus.append("\n" + strStatusReport + "\n");
								}
							}
							else
							{
								System.out.println(strStatusReport);
							}
							if(boolLog == true)
							{
								this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
								this.bwLog.newLine();
								this.bwLog.flush();					
							}
						}
					}
					else
					{
						strStatusReport = "Import aborted. Source file is empty.";							
						if(boolConsoleMode == false)
						{
							java.awt.Toolkit.getDefaultToolkit().beep();
							javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
							if(jtextareaStatus != null)
							{
								jtextareaStatus.append("\n" + strStatusReport + "\n");
							}
						}
						else
						{
							System.out.println(strStatusReport);
						}
						if(boolLog == true)
						{
							this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
							this.bwLog.newLine();
							this.bwLog.flush();					
						}
					}
					
					// Closes the streams on the paths that did not already close them, such as an
					// empty file.
					if(br != null) { br.close(); br = null; }
					if(fis != null) { fis.close(); fis = null; }
					auchFileBuffer = null;
				} 
				catch (IOException ioe) 
				{
					strStatusReport = "Import aborted. Error while opening source file.";
					if(boolConsoleMode == false)
					{
						java.awt.Toolkit.getDefaultToolkit().beep();
						javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
						if(jtextareaStatus != null)
						{
							jtextareaStatus.append("\n" + strStatusReport + "\n");
						}
					}
					else
					{
						System.out.println(strStatusReport);
					}
					if(boolLog == true)
					{
						this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
						this.bwLog.newLine();
						this.bwLog.flush();
					}
				}
			}
			else
			{
				strStatusReport = "Import aborted. Invalid source file.";
				if(boolConsoleMode == false)
				{
					java.awt.Toolkit.getDefaultToolkit().beep();
					javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
					if(jtextareaStatus != null)
					{
						jtextareaStatus.append("\n" + strStatusReport + "\n");
					}
				}
				else
				{
					System.out.println(strStatusReport);
				}
				if(boolLog == true)
				{
					this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
					this.bwLog.newLine();
					this.bwLog.flush();
				}
			}
		}
		catch(IOException e)
		{
			strStatusReport = "\nFatal Error. Couldn't write to log file:\n" + e;
			if((boolConsoleMode == false) && (jtextareaStatus != null))
			{
				jtextareaStatus.append("\n" + strStatusReport + "\n");
			}
		}
		
		return boolResult;
	}
}
